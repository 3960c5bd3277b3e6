/*
 * Tests how session records are restored from and saved to the default shared preferences under
 * the two key prefixes, and how events update the current session. setUp points the SDK at the
 * Robolectric application and clears SessionState.currentSession, which both the restorer and the
 * updater read and replace.
 */
package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.facebook.FacebookSdk;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private static final String INFO = "com.facebook.appevents.SessionInfo.";
    private static final String SOURCE = "com.facebook.appevents.SourceApplicationInfo.";
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        FacebookSdk.applicationContext = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(FacebookSdk.applicationContext);
        SessionState.currentSession = null;
    }

    @Test
    public void storedSessionIsRestoredOnlyWhenComplete() {
        UUID id = UUID.randomUUID();
        // A start time and an id alone do not make a complete stored session, so nothing is
        // restored.
        prefs.edit().putLong(INFO + "sessionStartTime", 1000).putString(INFO + "sessionId", id.toString()).commit();
        new SessionRestorer().run();
        assertNull(SessionState.currentSession);

        prefs.edit().putLong(INFO + "sessionEndTime", 5000).putInt(INFO + "interruptionCount", 3)
                .putString(SOURCE + "callingApplicationPackage", "com.example.caller")
                .putBoolean(SOURCE + "openedByApplink", true).commit();
        new SessionRestorer().run();
        SessionRecord session = SessionState.currentSession;
        assertEquals(id, session.sessionId);
        // The restored lastEventTime comes from the stored sessionEndTime.
        assertEquals(Long.valueOf(5000), session.lastEventTime);
        assertEquals(3, session.interruptionCount);
        assertEquals("com.example.caller", session.launchSource.callingApplicationPackage);
        assertTrue(session.launchSource.openedByApplink);
    }

    @Test
    public void eventsCountInterruptionsAndALongGapStartsANewSessionThatIsPersisted() {
        new SessionUpdater(10_000, "app").run();
        SessionRecord first = SessionState.currentSession;
        new SessionUpdater(10_500, "app").run();
        // The 500 ms gap leaves the count unchanged, while the 5 000 ms gap to 15 500 counts one
        // interruption in the same record.
        new SessionUpdater(15_500, "app").run();
        assertSame(first, SessionState.currentSession);
        assertEquals(1, first.interruptionCount);

        // The 64 500 ms gap since the last event starts a new record with no interruptions.
        new SessionUpdater(80_000, "app").run();
        SessionRecord second = SessionState.currentSession;
        assertNotSame(first, second);
        assertEquals(0, second.interruptionCount);

        SessionState.currentSession = null;
        // The updater saved the new session, so clearing the field and restoring gives back its id
        // and last event time.
        new SessionRestorer().run();
        assertEquals(second.sessionId, SessionState.currentSession.sessionId);
        assertEquals(Long.valueOf(80_000), SessionState.currentSession.lastEventTime);
    }
}
