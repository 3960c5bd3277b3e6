/*
 * Restores the app-events session from default shared preferences into the static
 * SessionState.currentSession, but only when no session is in memory yet. The stored start time,
 * end time and id must all be present; if any is missing, the current session is set to null.
 * Otherwise a SessionRecord is rebuilt with its interruption count, optional launch source and
 * restore time.
 */
package app.session;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.facebook.FacebookSdk;
import com.facebook.internal.Validate;

import java.util.UUID;

public final class SessionRestorer implements Runnable {
    @Override
    public void run() {
        if (SessionState.currentSession != null) {
            return;
        }

        long sessionStartTime = 0;
        long sessionEndTime = 0;
        String sessionIdStr = null;
        LaunchSource sourceApplicationInfo = null;

        Validate.sdkInitialized();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(FacebookSdk.applicationContext);
        String BUNDLE_SESSION_INFO_START_TIME_KEY = "com.facebook.appevents.SessionInfo.sessionStartTime";
        sessionStartTime = preferences.getLong(BUNDLE_SESSION_INFO_START_TIME_KEY, 0);
        String BUNDLE_SESSION_INFO_END_TIME_KEY = "com.facebook.appevents.SessionInfo.sessionEndTime";
        sessionEndTime = preferences.getLong(BUNDLE_SESSION_INFO_END_TIME_KEY, 0);
        String BUNDLE_SESSION_INFO_ID_KEY = "com.facebook.appevents.SessionInfo.sessionId";
        sessionIdStr = preferences.getString(BUNDLE_SESSION_INFO_ID_KEY, null);

        SessionRecord deserializedSessionInfo;
        // Zero is the getLong default, so a stored time of exactly 0 also counts as missing.
        if ((sessionStartTime == 0) || (sessionEndTime == 0) || (sessionIdStr == null)) {
            deserializedSessionInfo = null;
        } else {
            deserializedSessionInfo = new SessionRecord(sessionStartTime, sessionEndTime);
            deserializedSessionInfo.interruptionCount = preferences.getInt("com.facebook.appevents.SessionInfo.interruptionCount", 0);

            Validate.sdkInitialized();
            preferences =
                    PreferenceManager.getDefaultSharedPreferences(FacebookSdk.applicationContext);

            String BUNDLE_SOURCE_APPLICATION_KEY =
                    "com.facebook.appevents.SourceApplicationInfo.callingApplicationPackage";
            // The launch source is restored only when a calling package was saved; otherwise it
            // stays null.
            if (preferences.contains(BUNDLE_SOURCE_APPLICATION_KEY)) {
                String sourcePackage =
                        preferences.getString(BUNDLE_SOURCE_APPLICATION_KEY, null);
                boolean isOpenedByApplink =
                        preferences.getBoolean("com.facebook.appevents.SourceApplicationInfo.openedByApplink", false);
                sourceApplicationInfo = new LaunchSource(sourcePackage, isOpenedByApplink);
            }
            deserializedSessionInfo.launchSource = sourceApplicationInfo;
            deserializedSessionInfo.diskRestoreTime = System.currentTimeMillis();
            // UUID.fromString throws IllegalArgumentException on a malformed stored id. It is not
            // caught here, so currentSession then stays null.
            deserializedSessionInfo.sessionId = UUID.fromString(sessionIdStr);
        }

        SessionState.currentSession = deserializedSessionInfo;
    }
}
