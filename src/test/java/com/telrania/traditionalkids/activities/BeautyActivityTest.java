/*
 * Drives BeautyActivity under Robolectric on the 320x240 test photo from EditorTestSupport and
 * checks results by reading pixels. Strokes on BeautyView are compared against the untouched
 * resultBitmap. The blemish and whitening tools are started through the seek bar and awaited, and
 * the save path is checked with assertSaved. Each test launches its own screen into a fresh
 * temporary folder, so tests share no state.
 */
package com.telrania.traditionalkids.activities;

import static com.telrania.traditionalkids.activities.EditorTestSupport.*;
import static com.telrania.traditionalkids.activities.HomeTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.View;

import com.telrania.traditionalkids.R;
import com.telrania.traditionalkids.view.BeautyView;

import app.touch.MultiTouchListener;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BeautyActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Idling after launch runs the work the screen posted during setup, so resultBitmap and the
     * swatch list exist before any test reads them.
     */
    private BeautyActivity open() throws Exception {
        BeautyActivity a = launch(BeautyActivity.class, tmp.getRoot());
        idle();
        return a;
    }

    /** A finger stroke across the view's centre. */
    private static void stroke(BeautyView v) {
        // Starts 10 px left of centre and moves 20 px right, so the stroke crosses the centre
        // pixel (160, 120) the tests read and leaves the corner (10, 10) alone.
        drag(v, v.getWidth() / 2f - 10, v.getHeight() / 2f, 20, 0);
    }

    private static void runBar(BeautyActivity a) throws Exception {
        // Nulling the result first lets the wait below tell this run's bitmap from one left by an
        // earlier tool.
        a.smoothedBitmap = null;
        // Calls the stop-tracking callback directly, as lifting a finger off the bar would.
        shadowOf(a.beautySeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(a.beautySeekBar);
        waitFor(() -> a.loadingBar.getVisibility() == View.GONE && a.smoothedBitmap != null);
    }

    @Test
    public void swatchColourIsLaidWhereThePhotoIsPainted() throws Exception {
        BeautyActivity a = open();
        Bitmap photo = a.resultBitmap;
        stroke(a.beautyView);
        int before = photo.getPixel(160, 120);
        assertNotEquals(before, a.beautyView.getBitmap().getPixel(160, 120));
        // The corner far from the stroke must still match the photo, so colour is laid only along
        // the stroke.
        assertEquals(photo.getPixel(10, 10), a.beautyView.getBitmap().getPixel(10, 10));
        // swatch 0 ("none") clears the colour
        row(a.findViewById(R.id.rv_beauty), 0).findViewById(R.id.civ_paint).performClick();
        idle();
        // The adapter records position 0 and the view repaints, so the centre pixel matches the
        // photo's again.
        assertEquals(0, a.adapter.selectedPosition);
        assertEquals(before, a.beautyView.getBitmap().getPixel(160, 120));
    }

    @Test
    public void removeWipesTheColourAndZoomInstallsTheTouchHandler() throws Exception {
        BeautyActivity a = open();
        stroke(a.beautyView);
        a.findViewById(R.id.ll_remove).performClick();
        assertTrue(a.beautyView.removeMode);
        stroke(a.beautyView);
        // In remove mode a stroke over the same spot wipes the colour and leaves resultBitmap's
        // pixel.
        assertEquals(a.resultBitmap.getPixel(160, 120), a.beautyView.getBitmap().getPixel(160, 120));
        a.findViewById(R.id.ll_zoom).performClick();
        assertTrue(shadowOf(a.beautyView).getOnTouchListener() instanceof MultiTouchListener);
    }

    @Test
    public void blemishSmoothsWhiteningBrightensOriginalRestores() throws Exception {
        BeautyActivity a = open();
        a.findViewById(R.id.ll_blemish).performClick();
        runBar(a);
        // contrast reads only the checker band, so smoothing must shrink neighbour differences
        // there; brightness sums blue and green, so whitening must raise it.
        assertTrue(contrast(a.smoothedBitmap) < contrast(a.originalBitmap));
        a.findViewById(R.id.ll_whitning).performClick();
        runBar(a);
        assertTrue(brightness(a.smoothedBitmap) > brightness(a.originalBitmap));
        assertEquals(a.smoothedBitmap.getPixel(5, 5), a.beautyView.getBitmap().getPixel(5, 5));
        a.findViewById(R.id.original).performClick();
        // original puts originalBitmap back in the view in place of the smoothed result.
        assertEquals(a.originalBitmap.getPixel(5, 5), a.beautyView.getBitmap().getPixel(5, 5));
    }

    @Test
    public void doneSavesAndBroadcasts() throws Exception {
        BeautyActivity a = open();
        a.onBackPressed();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertSaved(a, () -> a.findViewById(R.id.image_beauty_done).performClick());
    }
}
