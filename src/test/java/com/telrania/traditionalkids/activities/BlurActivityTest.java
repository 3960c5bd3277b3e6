/*
 * Drives BlurActivity on the shared test photo. The tests cover choosing a blur shape, stroking
 * the draw view to paint it, the full-blur level bar and its warning, erase with pinch zoom,
 * saving, and closing on a missing or unreadable image. open waits for the screen's startup work
 * before any test acts. Tests inspect the activity's fields and the shadow of the drawing canvas.
 */
package com.telrania.traditionalkids.activities;

import static com.telrania.traditionalkids.activities.EditorTestSupport.*;
import static com.telrania.traditionalkids.activities.HomeTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.telrania.traditionalkids.R;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BlurActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private BlurActivity open() throws Exception {
        BlurActivity a = launch(BlurActivity.class, tmp.getRoot());
        // Ready means drawView exists, applyCount has reached 3 and the latest dialog is no longer
        // showing; acting earlier would race the startup work.
        waitFor(() -> a.drawView != null && a.applyCount == 3 && !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    @Test
    public void shapeFromListBlursThePhotoAndTheStrokeRevealsIt() throws Exception {
        BlurActivity a = open();
        row(a.findViewById(R.id.rv_blurtypes), 3).findViewById(R.id.shapeview).performClick();
        assertEquals(3, a.blurMode);
        // Choosing a shape replaces blurredBitmap, so the wait ends once it is no longer the
        // source bitmap.
        waitFor(() -> a.blurredBitmap != a.sourceBitmap);
        assertEquals(3, a.selectedIndex);
        // a finger stroke lays the shape's bitmap (its shader) on the shown photo along its path only
        a.drawView.draw(new Canvas(Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888)));
        // Sends five events along y = 120: down at x = 20, moves at 50, 80 and 110, and up at 140.
        for (int i = 0; i <= 4; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            a.drawView.onTouchEvent(event(action, 20 + 30 * i, 120));
        }
        // The shadow canvas records each drawn path with its paint, and the stroke must use the
        // very shader object set on strokePaint.
        ShadowCanvas painted = shadowOf(a.drawView.bitmapCanvas);
        assertTrue(painted.getPathPaintHistoryCount() > 0);
        assertSame(a.drawView.strokePaint.getShader(), painted.getDrawnPathPaint(0).getShader());
        // every shape mode 1-8 gives a new image of the photo's size, differing from it
        for (int mode = 1; mode <= 8; mode++) {
            a.blurMode = mode;
            // Resetting to the source lets the wait detect this mode's result; BlurTask is an
            // inner class, so it works on this activity's fields.
            a.blurredBitmap = a.sourceBitmap;
            a.new BlurTask().execute();
            waitFor(() -> a.blurredBitmap != a.sourceBitmap);
            assertTrue("mode " + mode, differs(a.blurredBitmap, a.sourceBitmap));
        }
    }

    @Test
    public void fullBlurAndStrengthAskFirst() throws Exception {
        BlurActivity a = open();
        a.findViewById(R.id.ll_full_blur).performClick();
        assertTrue(a.fullBlurMode);
        assertEquals(0, a.blurMode);
        // Strength is progress divided by 100: 40 gives 0.4.
        a.blurLevelBar.setProgress(40);
        assertEquals(0.4f, a.blurStrength, 0.001f);
        shadowOf(a.blurLevelBar).getOnSeekBarChangeListener().onStopTrackingTouch(a.blurLevelBar);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Changing Blur Level will lose your current drawing progress !", shadowOf(warning).getMessage());
        // Declining the warning puts the bar back to 100.
        warning.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(100, a.blurLevelBar.getProgress());
    }

    @Test
    public void eraseRevealsTheOriginalAndPinchZooms() throws Exception {
        BlurActivity a = open();
        a.findViewById(R.id.ll_erase).performClick();
        assertEquals("Drag Your Finger To Erase", ShadowToast.getTextOfLatestToast());
        a.drawView.draw(new Canvas(Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888)));
        a.drawView.onTouchEvent(event(MotionEvent.ACTION_DOWN, 150, 120));
        for (int i = 1; i <= 10; i++) {
            // Pointer index 1 is encoded into the action for the second finger going down. The
            // fingers start 40 px apart (140 and 180) and spread 10 px each way per step to 220 px
            // apart (50 and 270), which must raise scale above 1.
            int action = i == 1 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            a.drawView.onTouchEvent(event(action, 150 - i * 10, 120, 170 + i * 10, 120));
        }
        assertTrue(a.drawView.scale > 1.0f);
    }

    @Test
    public void saveBroadcastsThePathAndBackAsks() throws Exception {
        BlurActivity a = open();
        a.findViewById(R.id.recyclerback).performClick();
        assertEquals(View.GONE, a.blurTypeList.getVisibility());
        a.onBackPressed();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertSaved(a, () -> a.findViewById(R.id.ll_save).performClick());
    }

    @Test
    public void noImageOrAnUnreadableOneClosesTheScreen() throws Exception {
        // With no image path extra, the screen finishes during setup.
        BlurActivity a = Robolectric.buildActivity(BlurActivity.class).setup().get();
        assertTrue(a.isFinishing());
        // Disallowing invalid data makes the empty file fail to decode. The sleep and idle let
        // work begun off the main thread finish before the check.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        String unreadable = tmp.newFile("photo.png").getPath();
        BlurActivity b = Robolectric.buildActivity(BlurActivity.class, new Intent(app(), BlurActivity.class).putExtra(IMAGE_PATH, unreadable)).setup().get();
        Thread.sleep(300);
        idle();
        assertTrue(b.isFinishing());
    }
}
