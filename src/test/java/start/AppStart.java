/*
 * Runs the app's start-up path once and prints each screen it reaches. It starts with
 * SplashActivity, advances the paused main looper by 1.6 s, follows the intent the splash started
 * to the home screen, then presses start and follows that intent too. next() builds each following
 * activity from the intent its predecessor started. show() idles the looper, prints a numbered
 * line and, only under native graphics, draws the window into a PNG. The content server is stopped
 * in the finally block even when a step fails.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;


import com.telrania.traditionalkids.R;
import com.telrania.traditionalkids.activities.SplashActivity;

import contentserver.ContentServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the app as a phone does, with Robolectric as the host and the content-server stand-in
 * running: the launcher activity, then each screen it opens, then the start button. Prints each
 * screen and, where native graphics loads, writes a PNG of it to target/screens.
 * Run by tools/start.sh (not a test: surefire's default names leave it out).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        ContentServer server = ContentServer.start();
        try {
            Activity splash = show(Robolectric.buildActivity(SplashActivity.class).setup().get());
            // Robolectric's main looper clock only moves when told to; advancing it 1600 ms runs
            // the splash's delayed work, and next() then throws if no screen was opened by then.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
            Activity home = next(splash);
            // lets the promo and more-apps lists arrive from the content server
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            show(home);
            home.findViewById(R.id.image_start).performClick();
            show(next(home));
        } finally {
            server.stop();
        }
    }

    /**
     * Takes the next intent Robolectric recorded for this activity and builds the activity it
     * names; the intent must name its component explicitly.
     */
    private static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " opened no screen");
        }
        return Robolectric.buildActivity(activityClass(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Numbers screens across the whole run, so the printed lines and file names such as
     * 1-SplashActivity.png sort in the order the screens appeared.
     */
    private static int count;

    private static Activity show(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        String name = activity.getClass().getSimpleName();
        System.out.println("SCREEN " + (++count) + ": " + name);
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            View root = activity.getWindow().getDecorView();
            // Bitmap.createBitmap throws for a zero width or height, so a decor view that was
            // never laid out still gets a 1 by 1 bitmap.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // A relative path, so the folder lands under the process's working directory; mkdirs
            // does nothing if it already exists.
            File dir = new File("target/screens");
            dir.mkdirs();
            File file = new File(dir, count + "-" + name + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            System.out.println("  picture: " + file.getAbsolutePath());
        }
        return activity;
    }
}
