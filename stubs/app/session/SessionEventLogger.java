package app.session;

import android.util.Log;

// Stands in for the Facebook SDK's session logger (activate/deactivate app events): nothing is sent to
// Facebook here; the events go to the local log only.
public final class SessionEventLogger {
    private static final String TAG = "SessionEventLogger";

    public static void logSessionStart(String activityName, LaunchSource launchSource, String appId) {
        Log.d(TAG, "session start " + activityName + " app " + appId);
    }

    public static void logSessionEnd(String activityName, SessionRecord session, String appId) {
        Log.d(TAG, "session end " + activityName + " app " + appId + " interruptions " + session.interruptionCount);
    }
}
