package app.core;

import android.util.Log;

// Stands in for the ads SDK's logger: the local log.
public final class AppLog {
    public static void error(String message, Throwable t) {
        Log.e("Ads", message, t);
    }

    public static void warn(String message, Throwable t) {
        Log.w("Ads", message, t);
    }
}
