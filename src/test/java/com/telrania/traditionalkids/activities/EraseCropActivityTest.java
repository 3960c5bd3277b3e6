/*
 * Drives EraseCropActivity under Robolectric on a 40×40 image whose left half is RED and right
 * half BLUE. The test taps and strokes the canvas view at bitmap pixel coordinates, converted
 * through the activity's image position and scale. Each test picks a tool by clicking its entry in
 * toolViews, then checks the activity's mode, its bitmap pixels and its undo history (undoPaths,
 * undoModes, undoSizes). The done path is followed to its three endings: a sticker-mode result, a
 * newly started TraditionalActivity, or a local broadcast when that screen is already running.
 */
package com.telrania.traditionalkids.activities;

import static com.telrania.traditionalkids.activities.EraseTestSupport.BLUE;
import static com.telrania.traditionalkids.activities.EraseTestSupport.RED;
import static com.telrania.traditionalkids.activities.HomeTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.touch.MultiTouchListener;
import app.listeners.EraseCropTouchListener;

@RunWith(RobolectricTestRunner.class)
public class EraseCropActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private String path;

    @Before
    public void setUp() throws Exception {
        // A fresh image in the per-test temporary folder, so pixels erased by one test never reach
        // the next.
        path = EraseTestSupport.twoColourPng(folder.getRoot(), 40, 40);
        // These static flags outlive a single activity, so they are reset before each test. A
        // leftover isRunning of true would turn the done tests' start of TraditionalActivity into
        // a broadcast.
        EraseCropActivity.isEraseMode = false;
        TraditionalActivity.isRunning = false;
    }

    private EraseCropActivity start(boolean stickerMode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EraseCropActivity.class)
                .putExtra(IMAGE_PATH, path);
        // Only sticker mode carries this extra; without it the activity takes the non-sticker done
        // path.
        if (stickerMode) intent.putExtra("android.intent.extra.STICKER_MODE", true);
        // setup() takes the activity through create, start and resume, so its views and bitmap
        // exist before the first tap.
        return Robolectric.buildActivity(EraseCropActivity.class, intent).setup().get();
    }

    /** Taps the pixel (bx, by) of the bitmap through the screen's image view. */
    private static void tapPixel(EraseCropActivity a, int bx, int by) {
        PointF p = a.getImagePosition();
        float s = a.getScale();
        // The added half pixel aims at the pixel's centre: with scale 2 and the image at (10, 0),
        // pixel (5, 5) is tapped at (21, 11).
        tap(a.canvasView, p.x + (bx + 0.5f) * s, p.y + (by + 0.5f) * s);
    }

    @Test
    public void floodEraseUndoRedoAndReset() {
        EraseCropActivity a = start(false);
        // Tool 1 sets mode 3, in which one tap clears the whole same-coloured area around the
        // tapped pixel.
        a.toolViews[1].performClick();
        assertEquals(3, a.currentMode);
        tapPixel(a, 5, 5);
        assertEquals(0, a.currentBitmap.getPixel(5, 5));
        assertTrue("erased pixels stay transparent", a.currentBitmap.hasAlpha());
        // (19, 39) is the far corner of the red half, so the whole left half was cleared, while
        // the first blue column at x 20 is kept.
        assertEquals(0, a.currentBitmap.getPixel(19, 39));
        assertEquals(BLUE, a.currentBitmap.getPixel(20, 5));
        assertTrue(a.undoButton.isEnabled());

        a.undoButton.performClick();
        assertEquals(RED, a.currentBitmap.getPixel(5, 5));
        assertTrue(a.redoButton.isEnabled());
        a.redoButton.performClick();
        assertEquals(0, a.currentBitmap.getPixel(5, 5));

        // Tool 4 asks before resetting, and its negative button is the one that resets. Afterwards
        // the history is empty, the edited bitmap is red again, and the redo and undo clicks below
        // have nothing left to act on.
        a.toolViews[4].performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(a.undoButton.isEnabled());
        assertEquals(RED, a.editedBitmap.getPixel(5, 5));
        a.redoButton.performClick();
        a.undoButton.performClick();
        assertTrue(a.undoPaths.isEmpty());
    }

    @Test
    public void autoRemoveWithTolerance() {
        EraseCropActivity a = start(false);
        a.toolViews[9].performClick();
        assertEquals(4, a.currentMode);
        // Progress 60 gives a tolerance of 25 (checked after the tap). A tap at (30, 10) with that
        // tolerance clears blue but leaves the red half.
        a.toleranceSeekBar.setProgress(60);
        tapPixel(a, 30, 10);
        assertEquals(25, a.tolerance);
        assertEquals(0, a.currentBitmap.getPixel(30, 10));
        assertEquals(RED, a.currentBitmap.getPixel(3, 10));
        // a wider tolerance on the same point replaces that step: one step in the history
        SeekBar.OnSeekBarChangeListener l = shadowOf(a.toleranceSeekBar).getOnSeekBarChangeListener();
        // Progress 255 is wide enough to take the red half too, as the next assertion shows.
        l.onProgressChanged(a.toleranceSeekBar, 255, true);
        assertEquals(0, a.currentBitmap.getPixel(3, 10));
        // Still one entry: the wider tolerance on the same point replaced the earlier step, so a
        // single undo restores both colours.
        assertEquals(1, a.undoPaths.size());
        a.undoButton.performClick();
        assertEquals(BLUE, a.currentBitmap.getPixel(30, 10));
        assertEquals(RED, a.currentBitmap.getPixel(3, 10));
        // a tap on the right edge of the view past the bitmap is no point
        tap(a.canvasView, a.getImagePosition().x + 40 * a.getScale(), a.getImagePosition().y + 5);
        // An x offset of 40 × scale is exactly the bitmap's right edge, one past the last column
        // (39), so the tap selects nothing.
        assertFalse(a.pointSelected);
    }

    @Test
    public void moveModeAndBackToDrawing() {
        EraseCropActivity a = start(false);
        // Tool 8 swaps the canvas listener for a MultiTouchListener, so a drag moves the view
        // instead of erasing.
        a.toolViews[8].performClick();
        drag(a.canvasView, 50, 50, 30, 10);
        // A drag from (50, 50) by (30, 10) leaves the view translated by exactly that offset.
        assertEquals(30f, a.canvasView.getTranslationX(), 0.01f);
        assertEquals(10f, a.canvasView.getTranslationY(), 0.01f);
        assertTrue(shadowOf(a.canvasView).getOnTouchListener() instanceof MultiTouchListener);
        // Going back to tool 1 reinstates the erase listener. The brush view takes the same
        // translation, so it stays over the moved image.
        a.toolViews[1].performClick();
        assertTrue(shadowOf(a.canvasView).getOnTouchListener() instanceof EraseCropTouchListener);
        assertEquals(30f, a.brushView.getTranslationX(), 0.01f);
        tapPixel(a, 30, 30);
        // After the move, the tap still lands on the blue pixel (30, 30) and clears it.
        assertEquals(0, a.currentBitmap.getPixel(30, 30));
    }

    /**
     * Shared ending of the done tests: erase the left half, switch to tool 3 (mode 2), press tool
     * 7, then poll until the activity is finishing rather than asserting at once.
     */
    private void done(EraseCropActivity a) throws InterruptedException {
        a.toolViews[1].performClick();
        tapPixel(a, 5, 5);
        a.toolViews[3].performClick();
        assertEquals(2, a.currentMode);
        a.toolViews[7].performClick();
        waitFor(a::isFinishing);
    }

    /**
     * Checks a saved file against done()'s edit: the full 40-pixel width, the tapped red pixel
     * transparent and the blue half kept.
     */
    private static void assertErasedLeft(String file) {
        Bitmap saved = BitmapFactory.decodeFile(file);
        assertEquals(40, saved.getWidth());
        assertEquals(0, saved.getPixel(5, 5));
        assertEquals(BLUE, saved.getPixel(30, 5));
    }

    @Test
    public void doneInStickerModeReturnsTheResult() throws Exception {
        EraseCropActivity a = start(true);
        done(a);
        assertEquals(0, a.resultBitmap.getPixel(5, 5));
        assertEquals(BLUE, a.resultBitmap.getPixel(30, 5));
        // Sticker mode hands the edit back to the caller with RESULT_OK and the saved file's path
        // under IMAGE_PATH.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertErasedLeft(shadowOf(a).getResultIntent().getStringExtra(IMAGE_PATH));
    }

    /** The background cell's way on (BgActivity) is followed from Categories in FreeCropActivityTest. */
    @Test
    public void doneOpensTraditional() throws Exception {
        EraseCropActivity a = start(false);
        done(a);
        // Without sticker mode, and with no TraditionalActivity running, the edit is passed on by
        // starting TraditionalActivity with the file path.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TraditionalActivity.class.getName(), next.getComponent().getClassName());
        assertErasedLeft(next.getStringExtra(IMAGE_PATH));
    }

    @Test
    public void doneNotifiesARunningTraditionalScreen() throws Exception {
        // With this flag set, done sends the path on the NOTIFY action through
        // LocalBroadcastManager and starts no activity, as the last assertion checks.
        TraditionalActivity.isRunning = true;
        // A one-element array, so the anonymous receiver can hand the path back to the test.
        String[] got = new String[1];
        Context app = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got[0] = intent.getStringExtra(IMAGE_PATH);
            }
        }, new IntentFilter("android.intent.action.NOTIFY"));
        EraseCropActivity a = start(false);
        done(a);
        // The broadcast arrives after done() returns, so it is polled for.
        waitFor(() -> got[0] != null);
        assertErasedLeft(got[0]);
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    /**
     * Sends a down, four moves at quarter steps, and an up along a straight line in bitmap space.
     * From x 5 to x 15 the moves fall at 7.5, 10, 12.5 and 15.
     */
    private static void stroke(EraseCropActivity a, int x0, int y0, int x1, int y1) {
        PointF p = a.getImagePosition();
        float s = a.getScale();
        touch(a.canvasView, MotionEvent.ACTION_DOWN, p.x + x0 * s, p.y + y0 * s);
        for (int i = 1; i <= 4; i++) {
            touch(a.canvasView, MotionEvent.ACTION_MOVE, p.x + (x0 + (x1 - x0) * i / 4f) * s, p.y + (y0 + (y1 - y0) * i / 4f) * s);
        }
        touch(a.canvasView, MotionEvent.ACTION_UP, p.x + x1 * s, p.y + y1 * s);
    }

    @Test
    public void brushAndLassoStrokesAreStepsOfTheirOwn() {
        EraseCropActivity a = start(false);
        // The first stroke uses the mode the screen opens in, recorded as 1; tools 3 and 2 then
        // record modes 2 and 7.
        stroke(a, 5, 5, 15, 5);
        a.toolViews[3].performClick();
        stroke(a, 25, 30, 35, 30);
        a.toolViews[2].performClick();
        stroke(a, 5, 20, 30, 25);
        assertEquals(java.util.Arrays.asList(1, 2, 7), a.undoModes);
        android.graphics.RectF r = new android.graphics.RectF();
        // Each stroke is its own path in bitmap coordinates: the second one's bounds start near
        // (25, 30), not at the first stroke's (5, 5).
        a.undoPaths.get(1).computeBounds(r, true);
        assertTrue("second stroke alone: " + r, r.left >= 24 && r.top >= 29);
        // Sizes are stored in bitmap pixels: the screen brush size divided by the view scale, then
        // truncated.
        assertEquals((int) (a.brushSize / a.getScale()), (int) a.undoSizes.get(0));
        a.undoButton.performClick();
        // One undo drops only the last stroke's step.
        assertEquals(2, a.undoModes.size());
    }

    @Test
    public void withoutAnImageTheScreenCloses() {
        // With no IMAGE_PATH extra, the activity finishes during setup.
        EraseCropActivity a = Robolectric.buildActivity(EraseCropActivity.class).setup().get();
        assertTrue(a.isFinishing());
    }
}
