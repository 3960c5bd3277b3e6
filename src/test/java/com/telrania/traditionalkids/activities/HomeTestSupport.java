/*
 * Static helpers shared by the screen tests, which all run on Robolectric's paused main looper.
 * They cover a JUnit rule that starts and stops the content server around each test, waits that
 * drive the looper, synthetic touch events, package-manager, permission and network setup,
 * image-picker results, checks of started intents, dialog buttons and list layout. Helpers that
 * click rows or dialog buttons call idle() afterwards so posted work runs before the test asserts;
 * waitFor() is how a test blocks on work done off the main thread. IMAGE_PATH is the extra every
 * screen test uses to pass an image file path in and to read one back.
 */
package com.telrania.traditionalkids.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.*;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;

/** Shared by the screen tests: the content server, the main looper, touches, lists, started screens. */
final class HomeTestSupport {
    static final String IMAGE_PATH = "android.intent.extra.IMAGE_PATH";

    /**
     * The server field is set in before() and used in after(), so one rule instance serves one
     * test at a time; ExternalResource does not call after() when before() throws.
     */
    static org.junit.rules.ExternalResource contentServer() {
        return new org.junit.rules.ExternalResource() {
            contentserver.ContentServer server;
            protected void before() throws Throwable { server = contentserver.ContentServer.start(); }
            protected void after() { server.stop(); }
        };
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper and moves its clock on 50 ms (layout, dialogs, delayed loader and Picasso messages). */
    static void idle() {
        // idleFor moves the looper's fake clock on as well, so a message posted with a delay of up
        // to 50 ms runs within one call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Idles the main looper until the condition holds, for 15 s at most (the condition is asked once a round). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline uses real wall-clock time, not the looper's clock: each round idles 50 ms
        // of looper time and sleeps 20 ms of real time so background threads get to post their
        // results. The condition is asked once before any round, so a condition that already holds
        // costs no idling.
        long end = System.currentTimeMillis() + 15000;
        boolean met = condition.getAsBoolean();
        while (!met && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
            met = condition.getAsBoolean();
        }
        // When the 15 s run out the test fails with this message; waitFor never returns with the
        // condition false.
        assertTrue("condition not reached", met);
    }

    /** Counts the content-server requests finished from now on, each once its reply was handed on. */
    static java.util.concurrent.atomic.AtomicInteger repliesHandled() {
        // The listener is added to the application's request queue and never removed, so the
        // counter keeps counting until the test ends.
        var count = new java.util.concurrent.atomic.AtomicInteger();
        com.telrania.traditionalkids.MyApplication.getInstance().getRequestQueue().addRequestFinishedListener(request -> count.incrementAndGet());
        return count;
    }

    /** A touch event of one finger or more at x0, y0, x1, y1, ... (pointer ids 0, 1, ...). */
    static MotionEvent event(int action, float... xy) {
        // Coordinates come in x,y pairs; the integer division drops an odd trailing value.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Down time and event time are both now; the other arguments are zero meta and button
        // state, a precision of 1 on x and y, and zero device id, edge flags, source and flags.
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    static void touch(View view, int action, float... xy) {
        MotionEvent e = event(action, xy);
        // The event goes through the view's own dispatchTouchEvent, so its touch listeners and
        // onTouchEvent see it. It is recycled straight afterwards, so a view must not keep a
        // reference to it.
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** One finger down at (x, y), moved by (dx, dy), lifted there. */
    static void drag(View view, float x, float y, float dx, float dy) {
        // Only one MOVE is sent, so the view gets the whole offset in a single step.
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(view, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    static void resolvable(Intent intent, String pkg) {
        // Registers an activity named pkg + ".Main" for the intent, so a package-manager lookup
        // for that intent finds a match.
        var info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    static void offline() {
        // With no active network info, the screens see no connection.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The image picker's answer: the one image at the path. */
    static Intent picked(String path) {
        var images = new java.util.ArrayList<media.PickedImage>();
        // The picked image has id 1, and its name is the file name of the path.
        images.add(new media.PickedImage(1, new java.io.File(path).getName(), path));
        return new Intent().putParcelableArrayListExtra("selectedImages", images);
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static Intent opened(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so a second call returns the next
        // started intent or null.
        var intent = next(from);
        assertEquals(screen.getName(), target(intent));
        return intent;
    }

    static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    static void dialogButton(int which) {
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    /** Back shows the exit dialog: Cancel closes it and stays, Exit finishes. */
    static void backAsksBeforeExit(Activity a) {
        a.onBackPressed();
        // Negative then positive: the first press must leave the activity running and the second
        // must finish it.
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }

    /** Lays the list out at 480x800 (true, to be used inside a waitFor condition). */
    static boolean layOut(RecyclerView list) {
        // Measures and lays out at a fixed 480x800 so the RecyclerView binds rows and
        // findViewHolderForAdapterPosition can find them. Returning true lets the call sit inside
        // a waitFor condition that keeps laying out until another check holds.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return true;
    }

    static void clickRow(RecyclerView list, int position) {
        layOut(list);
        // If no holder is bound at that position, this throws a NullPointerException instead of
        // clicking.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The item view of the row at the position, once the looper has run. */
    static View row(RecyclerView list, int position) {
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }
}
