/*
 * Checks whether a user has anonymous auth data, and attaches one exception to another as
 * suppressed.
 */
package app.support;

import kotlin.internal.PlatformImplementationsKt;
import kotlin.jvm.internal.Intrinsics;
import app.runtime.UserRecord;

import java.lang.reflect.Method;
import java.util.Map;

public class ExceptionUtils {
    public static Method cachedMethod;
    public static boolean checked;

    public static boolean hasAnonymousEntry(UserRecord user) {
        Map<String, Map<String, String>> authData = user.getAuthData();
        // True only when the anonymous key exists and maps to a non-null value.
        return authData.containsKey("anonymous") && authData.get("anonymous") != null;
    }

    public static final void addSuppressed(Throwable throwable, Throwable exception) {
        Intrinsics.checkNotNullParameter(throwable, "<this>");
        Intrinsics.checkNotNullParameter(exception, "exception");
        // Throwable.addSuppressed rejects self-suppression with IllegalArgumentException, so the
        // same throwable is skipped. Null arguments fail the checks above first.
        if (throwable != exception) {
            PlatformImplementationsKt.IMPLEMENTATIONS.addSuppressed(throwable, exception);
        }
    }
}
