// Stand-in for the Facebook SDK's ShareInternalUtility result reporting (invokeCallbackWithError /
// invokeCallbackWithException) with no callback: the outcome is logged.
package r4;

import android.util.Log;

public final class f_2 {
    public static void c(String type, String message) {
        Log.w("ShareApi", type + ": " + message);
    }

    public static void a(Object callback, Exception e) {
        Log.w("ShareApi", "exception", e);
    }
}
