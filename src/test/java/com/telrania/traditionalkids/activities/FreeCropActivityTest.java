/*
 * Robolectric tests that drive the free-crop screen with clicks and synthetic touches on a 40x40
 * two-colour image written to a temporary folder. start() builds the activity with the image path
 * extra and clicks away the instruction image, so each test begins with the crop view ready for
 * touches. trace() turns bitmap-pixel corners into view coordinates, so outlines land on the same
 * pixels whatever size the view is laid out at. The tests check the rotate, blur and reset tools
 * on the view's bitmaps, the route from the categories screen through the crop and erase screens
 * to the background screen, and the dialog shown on back.
 */
package com.telrania.traditionalkids.activities;

import static com.telrania.traditionalkids.activities.EraseTestSupport.BLUE;
import static com.telrania.traditionalkids.activities.EraseTestSupport.RED;
import static com.telrania.traditionalkids.activities.HomeTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;

import com.telrania.traditionalkids.R;
import com.telrania.traditionalkids.view.FreeCropView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FreeCropActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private FreeCropActivity start() throws Exception {
        // The image is 40x40, the size trace() assumes, and the instruction image is checked gone
        // before the activity is handed to a test.
        String path = EraseTestSupport.twoColourPng(folder.getRoot(), 40, 40);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreeCropActivity.class)
                .putExtra(IMAGE_PATH, path);
        FreeCropActivity a = Robolectric.buildActivity(FreeCropActivity.class, intent).setup().get();
        a.findViewById(R.id.image_instruction).performClick();
        assertEquals(View.GONE, a.instructionImage.getVisibility());
        return a;
    }

    /** Traces the square (x0,y0)-(x1,y1) of bitmap pixels on the crop view (bitmap fitted to the view). */
    private static void trace(FreeCropView v, float x0, float y0, float x1, float y1) {
        // Fits the 40x40 bitmap inside the view by the smaller axis ratio and then centres it: for
        // a 480x800 view s = min(12, 20) = 12, so the bitmap spans 480x480 and oy = (800 - 480) /
        // 2 = 160.
        float s = Math.min(v.getWidth() / 40f, v.getHeight() / 40f);
        float ox = (v.getWidth() - 40 * s) / 2, oy = (v.getHeight() - 40 * s) / 2;
        // Corners go clockwise from the top-left; the first is sent as DOWN and the rest as MOVE,
        // so the square is drawn as one stroke.
        float[][] pts = {{x0, y0}, {x1, y0}, {x1, y1}, {x0, y1}};
        for (int i = 0; i < pts.length; i++) {
            touch(v, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, ox + pts[i][0] * s, oy + pts[i][1] * s);
        }
        // The UP lands back on the last corner (x0, y1), which ends the stroke without a fifth
        // MOVE.
        touch(v, MotionEvent.ACTION_UP, ox + x0 * s, oy + y1 * s);
    }

    @Test
    public void toolsChangeTheBitmap() throws Exception {
        FreeCropActivity a = start();
        // Blurring before any crop only shows a prompt toast.
        a.findViewById(R.id.ll_blur).performClick();
        assertEquals("Please Crop the Image...", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.ll_rotate).performClick();
        assertEquals(90, a.cropView.rotationAngle);
        // a quarter turn clockwise: the left (red) half is now on top
        assertEquals(RED, a.cropView.currentBitmap.getPixel(30, 5));
        assertEquals(BLUE, a.cropView.currentBitmap.getPixel(30, 35));

        // Traces pixels 10..30 on both axes in the rotated bitmap's frame, which marks the view as
        // cropped.
        trace(a.cropView, 10, 10, 30, 30);
        assertTrue(a.cropView.isCropped);
        a.findViewById(R.id.ll_blur).performClick();
        assertEquals(View.VISIBLE, a.blurSeekBar.getVisibility());
        Bitmap blurred = a.cropView.currentBitmap;
        // Alpha is the top byte, read with an unsigned shift: a corner pixel outside the traced
        // square must be almost transparent, the centre nearly opaque, and a pixel on the
        // outline's left side somewhere in between, which shows the edge is feathered.
        assertTrue((blurred.getPixel(1, 1) >>> 24) < 10);
        // Masking off alpha compares only RGB, so the check holds whatever alpha the blur left at
        // this pixel inside the square, which is in the red top half after the rotation.
        assertEquals(RED & 0xFFFFFF, blurred.getPixel(20, 15) & 0xFFFFFF);
        assertTrue((blurred.getPixel(20, 20) >>> 24) > 200);
        int edge = blurred.getPixel(10, 20) >>> 24;
        assertTrue("feathered edge alpha " + edge, edge > 0 && edge < 255);

        // Reset clears the crop flag and makes the source bitmap the current one again.
        a.findViewById(R.id.ll_reset).performClick();
        assertTrue(!a.cropView.isCropped);
        assertEquals(a.cropView.sourceBitmap, a.cropView.currentBitmap);
    }

    /** Categories' background cell -> free crop -> the crop saved opens erase/crop -> its done opens BgActivity. */
    @Test
    public void backgroundCellCropsThenErasesThenOpensBackground() throws Exception {
        // The static flag is cleared first because static state outlives each test in the same
        // process.
        TraditionalActivity.isRunning = false;
        Intent photo = new Intent(RuntimeEnvironment.getApplication(), CategoriesActivity.class)
                .putExtra(IMAGE_PATH, EraseTestSupport.twoColourPng(folder.getRoot(), 40, 40));
        CategoriesActivity home = Robolectric.buildActivity(CategoriesActivity.class, photo).setup().get();
        // The categories list may not have its adapter right after setup, so the looper is run
        // until it does before a cell is clicked.
        waitFor(() -> home.categoriesView.getAdapter() != null);
        home.categoriesView.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Robolectric records the started intent without launching it, so the free-crop screen is
        // built from that intent here.
        FreeCropActivity a = Robolectric.buildActivity(FreeCropActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        trace(a.cropView, 10, 10, 30, 30);
        a.findViewById(R.id.ll_crop).performClick();
        // The save is not done when the click returns, so the test waits for the screen to finish
        // before it reads the next intent.
        waitFor(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(EraseCropActivity.class.getName(), next.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(next.getStringExtra(IMAGE_PATH));
        // A 20-pixel-wide result means the crop kept pixels 10..30 of the unrotated image, whose
        // left half is red and right half blue: column 2 is source x 12 (red) and column 17 is
        // source x 27 (blue).
        assertEquals(20, saved.getWidth());
        assertEquals(RED, saved.getPixel(2, 10));
        assertEquals(BLUE, saved.getPixel(17, 10));

        // The erase screen is built from the crop's intent, and its done button must lead on to
        // the background screen.
        EraseCropActivity erase = Robolectric.buildActivity(EraseCropActivity.class, next).setup().get();
        erase.findViewById(R.id.erase_tool_done).performClick();
        waitFor(erase::isFinishing);
        assertEquals(BgActivity.class.getName(), shadowOf(erase).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        // Back shows a dialog instead of finishing the screen.
        FreeCropActivity a = start();
        a.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
