/*
 * Robolectric tests of the splash and home screens, with the content server rule supplying the
 * promo and app lists, each of which these tests expect to hold three entries. open() builds the
 * home screen and waits until the promo items have loaded and the app grid has its adapter,
 * because both arrive after setup. The tests cover the timing of the promo slideshow, store links
 * opened from promos, the grid and the exit dialog, the start button, and the offline toasts with
 * the plain exit dialog.
 */
package com.telrania.traditionalkids.activities;

import static com.telrania.traditionalkids.activities.HomeTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.content.*;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import com.telrania.traditionalkids.R;
import java.time.Duration;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final org.junit.rules.ExternalResource server = contentServer();

    private MainActivity open() throws Exception {
        var a = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> a.bannerItems != null && a.bannerList.getAdapter() != null);
        return a;
    }

    /**
     * A store link is a plain VIEW intent on the store details URL with the app id as its query.
     */
    private static void assertStorePage(Intent intent, String appId) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + appId, intent.getDataString());
    }

    @Test
    public void splashOpensHomeAfterItsDelay() {
        var splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 1600 ms of looper time passes the splash delay; the splash finishes once it has opened
        // home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        opened(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void promosSlideEveryThreeSecondsAndTapOpensShownOne() throws Exception {
        var a = open();
        assertNotNull(a.findViewById(R.id.slide_right).getAnimation());
        // Each 3 s step shows the next promo, wrapping over the three items: starting from index
        // 2, the steps show 0, 1 and 2.
        int shown = a.previousSlideIndex;
        for (int i = 1; i <= 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(a.bannerItems.get((shown + i) % 3).name, a.adText.getText().toString());
        }
        // After three steps (shown + 3) % 3 == shown, so the tap opens the store page of the promo
        // that was first on screen.
        a.adImage.performClick();
        var store = next(a);
        assertStorePage(store, a.bannerItems.get(shown).appId);
        assertEquals("com.android.vending", store.getPackage());
    }

    @Test
    public void appGridOpensStorePagesAndStartOpensPhotoScreen() throws Exception {
        var a = open();
        assertEquals(3, a.bannerList.getAdapter().getItemCount());
        clickRow(a.bannerList, 1);
        assertStorePage(next(a), "com.example.frames");
        a.findViewById(R.id.image_start).performClick();
        opened(a, PreviewActivity.class);
    }

    @Test
    public void backOnlineShowsAppsExitDialog() throws Exception {
        var a = open();
        a.onBackPressed();
        // The exit dialog lists three apps: its first row opens a store page, cancel keeps the
        // screen open, and ok finishes it.
        assertTrue(a.exitDialog.isShowing());
        RecyclerView list = a.exitDialog.findViewById(R.id.rvExit);
        assertEquals(3, list.getAdapter().getItemCount());
        clickRow(list, 0);
        assertStorePage(next(a), "com.example.faceart");
        a.exitDialog.findViewById(R.id.bt_cancel).performClick();
        assertFalse(a.exitDialog.isShowing());
        a.onBackPressed();
        a.exitDialog.findViewById(R.id.bt_ok).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void offlineShowsToastsAndPlainExitDialog() {
        // Going offline before setup makes the screen show a toast on create, another when the
        // promo is tapped, and a plain dialog on back, which is answered with its positive button.
        offline();
        var a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Plz enable internet for more App!", ShadowToast.getTextOfLatestToast());
        a.adImage.performClick();
        assertEquals("please enable Internet", ShadowToast.getTextOfLatestToast());
        a.onBackPressed();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }
}
