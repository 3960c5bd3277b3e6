/*
 * Applies one app event at eventTime, in milliseconds, to the shared SessionState.currentSession.
 * If no session exists, it starts one. If the gap since the last event exceeds the session
 * timeout, it logs the old session's end and starts a fresh one. In every case the event time
 * becomes the session's last event time and the session is persisted.
 */
package app.session;

import com.facebook.FacebookSdk;
import com.facebook.internal.FetchedAppSettings;
import com.facebook.internal.FetchedAppSettingsManager;
import com.facebook.internal.Validate;

public final class SessionUpdater implements Runnable {
    public final long eventTime;
    public final String applicationId;

    @Override public void run() {
        if (SessionState.currentSession == null) {
            SessionState.currentSession = new SessionRecord(eventTime, null);

            SessionEventLogger.logSessionStart(
                    applicationId,
                    null,
                    SessionState.appId);

        } else if (SessionState.currentSession.lastEventTime != null) {
            long interruptionDurationMillis = eventTime - SessionState.currentSession.lastEventTime;
            Validate.sdkInitialized();
            FetchedAppSettings settings = FetchedAppSettingsManager.getAppSettingsWithoutQuery(FacebookSdk.applicationId);
            // The timeout comes from fetched app settings in seconds, or 60 when there are none.
            // With 60 s and a last event at 10,000 ms, an event at 75,000 ms (gap 65,000) starts a
            // new session. An event at 15,000 ms counts one interruption, and one at 10,500 ms
            // only updates the last event time.
            long SESSION_TIMEOUT_DURATION = (settings == null) ? 60 :
                    settings.getSessionTimeoutInSeconds();
            // Session Interrupted
            if (interruptionDurationMillis > SESSION_TIMEOUT_DURATION * 1000) {
                SessionEventLogger.logSessionEnd(
                        applicationId,
                        SessionState.currentSession,
                        SessionState.appId);

                // Log Start the new Session
                SessionEventLogger.logSessionStart(
                        applicationId,
                        null,
                        SessionState.appId);

                // Create a new Session
                SessionState.currentSession = new SessionRecord(eventTime, null);
            } else if (interruptionDurationMillis > 1000) {
                SessionState.currentSession.interruptionCount++;
            }
        }

        SessionState.currentSession.lastEventTime = eventTime;
        SessionState.currentSession.persist();
    }

    public SessionUpdater(long eventTime, String applicationId) {
        this.eventTime = eventTime;
        this.applicationId = applicationId;
    }
}
