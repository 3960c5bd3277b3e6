// Stand-in for the Facebook SDK's ShareInternalUtility (com.facebook.share.internal) result
// reporting with no callback: the outcome is logged.
package com.facebook.share.internal;

import android.util.Log;

public final class ShareInternalUtility {
    public static void logShareResult(String shareOutcome, String errorMessage) {
        Log.w("ShareApi", shareOutcome + ": " + errorMessage);
    }

    public static void invokeCallbackWithException(Object callback, Exception exception) {
        // The callback is ignored here; the Facebook SDK reports the error to it.
        Log.w("ShareApi", "exception", exception);
    }
}
