/*
 * Helpers shared by the editor screen tests. launch fakes OpenGL ES 2 support and hands the screen
 * the path of the fixed test image. assertSaved runs a save action and waits for its broadcast.
 * contrast, brightness and differs measure bitmaps, so tests compare results without exact pixel
 * values.
 */
package com.telrania.traditionalkids.activities;

import static com.telrania.traditionalkids.activities.HomeTestSupport.IMAGE_PATH;
import static com.telrania.traditionalkids.activities.HomeTestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testutil.TestImages;

/** Shared by the editor tests: the photo, the launch and the save they share; pixel measures. */
final class EditorTestSupport {

    /** A 320x240 PNG: left half red, right half blue, with a grey checker in the middle band. */
    static String photo(File dir) throws Exception {
        // Rows 100 to 139 hold 2x2 px squares that alternate dark and light grey, so neighbours
        // differ by 128 per channel at every square edge. Outside that band, x below 160 is red
        // and the rest is blue.
        return TestImages.png(dir, "photo.png", 320, 240, (x, y) -> y >= 100 && y < 140
                ? ((x / 2 + y / 2) % 2 == 0 ? 0xFF404040 : 0xFFC0C0C0)
                : x < 160 ? 0xFFC03020 : 0xFF2040C0);
    }

    /** Starts the screen with the photo, as Categories does, on a device with OpenGL ES 2. */
    static <T extends Activity> T launch(Class<T> cls, File dir) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        // The shadowed ActivityManager then reports this configuration to the screen being
        // launched.
        shadowOf((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        return Robolectric.buildActivity(cls, new Intent(ctx, cls).putExtra(IMAGE_PATH, photo(dir))).setup().get();
    }

    /** The save writes the file, broadcasts NOTIFY_DONE with its path and closes the screen. */
    static void assertSaved(Activity a, Runnable save) throws Exception {
        final List<String> done = new ArrayList<>();
        // The receiver is registered before save runs, so a broadcast sent during the save isn't
        // missed; only the first path received is checked.
        LocalBroadcastManager.getInstance(a).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                done.add(intent.getStringExtra(IMAGE_PATH));
            }
        }, new IntentFilter("android.intent.action.NOTIFY_DONE"));
        save.run();
        waitFor(() -> !done.isEmpty());
        File saved = new File(done.get(0));
        assertTrue(saved.isFile() && saved.length() > 0);
        assertTrue(a.isFinishing());
    }

    /** Local contrast of the checker band. */
    static long contrast(Bitmap b) {
        long sum = 0;
        for (int y = 100; y < 140; y++)
            for (int x = 1; x < b.getWidth(); x++)
                sum += Math.abs((b.getPixel(x, y) & 0xFF) - (b.getPixel(x - 1, y) & 0xFF));
        return sum;
    }

    static boolean differs(Bitmap a, Bitmap b) {
        // Samples every second pixel in both directions; b must be at least as large as a.
        for (int y = 0; y < a.getHeight(); y += 2)
            for (int x = 0; x < a.getWidth(); x += 2)
                if (a.getPixel(x, y) != b.getPixel(x, y)) return true;
        return false;
    }

    static long brightness(Bitmap b) {
        long sum = 0;
        // Samples every fourth pixel and adds its blue and green bytes; for 320x240 that is 80x60
        // samples.
        for (int y = 0; y < b.getHeight(); y += 4)
            for (int x = 0; x < b.getWidth(); x += 4)
                sum += (b.getPixel(x, y) & 0xFF) + ((b.getPixel(x, y) >> 8) & 0xFF);
        return sum;
    }
}
