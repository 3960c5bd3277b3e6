/*
 * Robolectric tests of StickerPaintActivity, which takes its image either from the static
 * sharedBitmap or from an IMAGE_PATH extra and shows it in its paint view. The first test paints
 * two strokes in two colours picked from the colour list, switches the single and multi colour
 * modes, undoes and redoes, and ends with Done, which finishes with RESULT_OK and the path of a
 * written file. The second test checks that the paint view takes the size of the sticker file it
 * was given.
 */
package com.telrania.traditionalkids.activities;

import static com.telrania.traditionalkids.activities.HomeTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.core.content.ContextCompat;

import com.telrania.traditionalkids.R;
import com.telrania.traditionalkids.view.KtStickerPaintView;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testutil.TestImages;

@RunWith(RobolectricTestRunner.class)
public class StickerPaintActivityTest {

    /**
     * sharedBitmap is static, so it outlives the activity that used it; setting it back to null
     * makes the next test start without a bitmap from this one.
     */
    @After
    public void clearSharedBitmap() {
        StickerPaintActivity.sharedBitmap = null;
    }

    @Test
    public void paintUndoRedoAndDoneReturnsTheImage() throws Exception {
        StickerPaintActivity.sharedBitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        StickerPaintActivity a = Robolectric.buildActivity(StickerPaintActivity.class).setup().get();
        idle();
        KtStickerPaintView paint = a.paintView;
        // The paint view takes its size from the shared bitmap, here 120 pixels wide.
        assertEquals(120, paint.getWidth());
        assertEquals("a row for every colour", a.colorIds.length, a.hairColorList.getAdapter().getItemCount());

        // Row 2 of the colour list is expected to give colorMocha and row 3 colorPeanut; a click
        // sets the brush colour, and each stroke keeps the colour it was drawn with, as the checks
        // on strokes 0 and 1 show.
        a.hairColorList.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        assertEquals(ContextCompat.getColor(a, R.color.colorMocha), paint.getBrushColor());
        // Each drag adds exactly one stroke, so two drags leave two entries in strokes.
        drag(paint, 10, 10, 20, 10);
        a.hairColorList.findViewHolderForAdapterPosition(3).itemView.performClick();
        idle();
        drag(paint, 40, 40, 20, 10);
        assertEquals(2, paint.strokes.size());
        assertEquals(ContextCompat.getColor(a, R.color.colorMocha), paint.strokes.get(0).color);
        assertEquals(ContextCompat.getColor(a, R.color.colorPeanut), paint.strokes.get(1).color);

        a.findViewById(R.id.ll_multi_mode).performClick();
        assertTrue(paint.isMultiColorMode());
        a.findViewById(R.id.ll_single_mode).performClick();
        assertTrue(!paint.isMultiColorMode());

        // Undo moves the last stroke from strokes to undoneStrokes and redo moves it back, so the
        // counts go from 2 and 0 to 1 and 1, then back to 2 and 0.
        a.findViewById(R.id.ll_undo).performClick();
        assertEquals(1, paint.strokes.size());
        assertEquals(1, paint.undoneStrokes.size());
        a.findViewById(R.id.ll_redo).performClick();
        assertEquals(2, paint.strokes.size());
        assertEquals(0, paint.undoneStrokes.size());

        // Done does not finish at once, so the test polls isFinishing before it reads the result.
        a.findViewById(R.id.ll_done).performClick();
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(new File(shadowOf(a).getResultIntent().getStringExtra(IMAGE_PATH)).isFile());
    }

    @Test
    public void imagePathExtraIsTheStickerShown() throws Exception {
        // A 90 by 60 opaque PNG in the cache directory; the activity loads it from the IMAGE_PATH
        // extra, and the paint view takes its 90 by 60 size.
        String path = TestImages.png(app().getCacheDir(), "sticker.png", 90, 60, 0xFF884422);
        StickerPaintActivity a = Robolectric.buildActivity(StickerPaintActivity.class,
                new Intent(app(), StickerPaintActivity.class).putExtra(IMAGE_PATH, path)).setup().get();
        idle();
        assertEquals(90, a.paintView.getWidth());
        assertEquals(60, a.paintView.getHeight());
    }
}
