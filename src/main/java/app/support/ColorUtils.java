/*
 * Color helpers that map a 0 to 1 alpha float onto 0 to 255, format ARGB ints as hex text, and
 * wait a bounded time for a SignalRequest result.
 */
package app.support;

import android.content.Context;

import app.core.SignalRequest;
import app.core.SignalResult;

import java.util.concurrent.TimeUnit;

public class ColorUtils {

    public static int alphaToInt(float alpha) {
        // Rounds to nearest, so 0.5 becomes 128 and 1.0 becomes 255.
        return Math.round(alpha * 255.0f);
    }

    public static String toHexColor(int color, boolean includeAlpha) {
        int i;
        Object[] objArr = new Object[1];
        // The mask keeps all 32 bits when alpha is included and only the low 24 otherwise:
        // 0x80FF0000 gives #80FF0000 or #FF0000.
        if (includeAlpha) {
            i = -1;
        } else {
            i = 16777215;
        }
        objArr[0] = Integer.valueOf(i & color);
        return String.format(includeAlpha ? "#%08X" : "#%06X", objArr).toUpperCase();
    }

    public static SignalResult awaitConfigured(Context context, String str, String str2) {
        SignalRequest request = new SignalRequest(context, str, str2);
        SignalResult result = null;
        try {
            // Waits at most 5 seconds. A timeout or an interrupt leaves result null, and then the
            // default result is returned.
            result = request.results.poll(5000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException unused) {
        }
        return result == null ? SignalRequest.defaultResult() : result;
    }
}
