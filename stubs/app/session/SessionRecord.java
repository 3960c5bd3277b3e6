package app.session;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

import com.facebook.FacebookSdk;
import com.facebook.internal.Validate;

// Stands in for the Facebook SDK's app-event session info: times, interruptions, launch source, and
// persist() writing them to the default preferences under the keys SessionRestorer reads back.
public final class SessionRecord {
    public final Long sessionStartTime;
    public Long lastEventTime;
    public int interruptionCount;
    public LaunchSource launchSource;
    public long diskRestoreTime;
    public UUID sessionId = UUID.randomUUID();

    public SessionRecord(Long sessionStartTime, Long lastEventTime) {
        this.sessionStartTime = sessionStartTime;
        this.lastEventTime = lastEventTime;
    }

    public void persist() {
        Validate.sdkInitialized();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(FacebookSdk.applicationContext).edit();
        editor.putLong("com.facebook.appevents.SessionInfo.sessionStartTime", sessionStartTime == null ? 0 : sessionStartTime);
        editor.putLong("com.facebook.appevents.SessionInfo.sessionEndTime", lastEventTime == null ? 0 : lastEventTime);
        editor.putInt("com.facebook.appevents.SessionInfo.interruptionCount", interruptionCount);
        editor.putString("com.facebook.appevents.SessionInfo.sessionId", sessionId.toString());
        if (launchSource != null) {
            editor.putString("com.facebook.appevents.SourceApplicationInfo.callingApplicationPackage", launchSource.callingApplicationPackage);
            editor.putBoolean("com.facebook.appevents.SourceApplicationInfo.openedByApplink", launchSource.openedByApplink);
        }
        editor.apply();
    }
}
