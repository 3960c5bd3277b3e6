/*
 * Robolectric test of the erase-and-crop editor, fed through its static sharedBitmap with a 40x40
 * opaque image whose left half is red and right half blue. tapPixel maps a bitmap pixel to
 * image-view coordinates using the activity's offset and scale. The test uses tools picked by
 * index from toolViews, walks undo and redo, checks that an outline cut off by a second finger
 * leaves nothing in the next outline, and applies the edits, which are saved and returned through
 * the result intent.
 */
package com.telrania.traditionalkids.activities;

import static com.telrania.traditionalkids.activities.EraseTestSupport.BLUE;
import static com.telrania.traditionalkids.activities.EraseTestSupport.RED;
import static com.telrania.traditionalkids.activities.HomeTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewEraseCropActivityTest {

    private static void tapPixel(NewEraseCropActivity a, int bx, int by) {
        PointF p = a.getImageOffset();
        float s = a.getScale();
        // Adding 0.5 aims at the pixel's centre: with scale 12 and offset (0, 160), pixel (5, 5)
        // is tapped at (66, 226).
        tap(a.imageView, p.x + (bx + 0.5f) * s, p.y + (by + 0.5f) * s);
    }

    @Test
    public void toolsThenApplyReturnTheResult() throws Exception {
        Bitmap in = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        int[] px = new int[40 * 40];
        for (int i = 0; i < px.length; i++) px[i] = i % 40 < 20 ? RED : BLUE;
        in.setPixels(px, 0, 40, 0, 0, 40, 40);
        // Marking the input opaque lets the test check that erasing gives the edit bitmap an alpha
        // channel.
        in.setHasAlpha(false);
        NewEraseCropActivity.sharedBitmap = in;
        NewEraseCropActivity a = Robolectric.buildActivity(NewEraseCropActivity.class).setup().get();

        // toolViews[1] and toolViews[9] each clear a tapped pixel to 0; index 2 draws an outline
        // and index 7 applies the edits.
        a.toolViews[1].performClick();
        tapPixel(a, 5, 5);
        assertEquals(0, a.editBitmap.getPixel(5, 5));
        assertTrue("an opaque input's erased pixels stay transparent", a.editBitmap.hasAlpha());
        a.toolViews[9].performClick();
        tapPixel(a, 30, 5);
        assertEquals(0, a.editBitmap.getPixel(30, 5));
        // Undo, redo and then two undos walk back to the untouched image, and the final redo
        // restores only the first erase, leaving (5, 5) cleared and (30, 5) blue.
        a.undoButton.performClick();
        assertEquals(BLUE, a.editBitmap.getPixel(30, 5));
        a.redoButton.performClick();
        assertEquals(0, a.editBitmap.getPixel(30, 5));
        a.undoButton.performClick();
        a.undoButton.performClick();
        assertEquals(RED, a.editBitmap.getPixel(5, 5));
        a.redoButton.performClick();

        // an outline cut off by a second finger leaves nothing in the next outline's path
        a.toolViews[2].performClick();
        PointF o = a.getImageOffset();
        // y is row 20 in view coordinates plus brushOffset.
        float s = a.getScale(), y = o.y + 20 * s + a.brushOffset;
        touch(a.imageView, MotionEvent.ACTION_DOWN, o.x + 2 * s, y);
        touch(a.imageView, MotionEvent.ACTION_MOVE, o.x + 6 * s, y);
        // A second finger goes down mid-stroke and then the first finger lifts; a new stroke then
        // runs from x 24 to x 36, zigzagging by 5 px. The new path's left edge must be 24, so
        // nothing of the first stroke, which stopped at x 6, may remain in it.
        touch(a.imageView, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), o.x + 6 * s, y, o.x + 9 * s, y);
        touch(a.imageView, MotionEvent.ACTION_UP, o.x + 6 * s, y);
        for (int i = 0; i <= 4; i++) {
            touch(a.imageView, i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, o.x + (24 + 3 * i) * s, y + (i % 2) * 5 * s);
        }
        RectF outline = new RectF();
        a.erasePath.computeBounds(outline, true);
        assertEquals(24, outline.left, 0.5);
        a.undoButton.performClick();

        a.toolViews[7].performClick();
        // The apply is not done when the click returns, so the test waits for the finish. The
        // saved file shows the first erase and the undone second one, and undo stays enabled.
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(a).getResultIntent().getStringExtra(IMAGE_PATH));
        assertEquals(0, saved.getPixel(5, 5));
        assertEquals(BLUE, saved.getPixel(30, 5));
        assertTrue(a.undoButton.isEnabled());
    }
}
