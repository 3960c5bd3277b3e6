package app.core;

import android.util.Log;

// Stands in for the ads SDK's error logger: the local log.
public final class AdLogger {
    public static void error(String message, Throwable t) {
        Log.e("Ads", message, t);
    }
}
