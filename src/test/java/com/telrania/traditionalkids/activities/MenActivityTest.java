/*
 * Robolectric tests of the sticker editor on a 300x200 photo. Picking a category and then an image
 * adds a StickerView2 to the stickers layer, with a limit per category key, and the sticker added
 * last is the activity's bitmapView. The helpers click category and image rows through their view
 * holders and idle the looper after each click so the lists and layers update before the asserts.
 * The touch checks rely on the sticker's geometry, a bitmap with an offset margin on every side
 * and handles at the corners. They cover drag, pinch, rotate, flip and delete, the erase and paint
 * round trips to other screens by request code, and the help, alpha and done controls that save
 * the picture.
 */
package com.telrania.traditionalkids.activities;

import static com.telrania.traditionalkids.activities.EditorTestSupport.assertSaved;
import static com.telrania.traditionalkids.activities.HomeTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.telrania.traditionalkids.R;

import app.drawing.StickerView2;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import testutil.TestImages;

@RunWith(RobolectricTestRunner.class)
public class MenActivityTest {

    private MenActivity start() throws Exception {
        // The photo is a 300x200 single-colour PNG in the app's cache directory.
        String photo = TestImages.png(app().getCacheDir(), "photo.png", 300, 200, 0xFF336699);
        MenActivity activity = Robolectric.buildActivity(MenActivity.class,
                new Intent(app(), MenActivity.class).putExtra(IMAGE_PATH, photo)).setup().get();
        idle();
        return activity;
    }

    private static void clickCategory(MenActivity a, int position) {
        ((MenActivity.CategoryAdapter.CategoryViewHolder) a.categoryList.findViewHolderForAdapterPosition(position)).container.performClick();
        idle();
    }

    private static void clickImage(MenActivity a, int position) {
        a.subCategoryList.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** A sticker of 200x160 px: its view is 280x240 with the corner handles 40 px in. */
    private static StickerView2 sticker(MenActivity a) {
        clickCategory(a, 0);
        clickImage(a, 0);
        // The blank bitmap replaces whichever image was picked, so the view's size no longer
        // depends on the picked image.
        a.bitmapView.setBitmap(Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888));
        return a.bitmapView;
    }

    private static void twoFingers(View v, float[] start, float[] end) {
        // The first finger goes down, then the second goes down as pointer index 1 with both
        // fingers at start; one MOVE jumps to end, then pointer 1 lifts, then the first finger
        // lifts. The single MOVE carries the whole change in spacing or angle.
        touch(v, MotionEvent.ACTION_DOWN, start[0], start[1]);
        touch(v, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), start);
        touch(v, MotionEvent.ACTION_MOVE, end);
        touch(v, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), end);
        touch(v, MotionEvent.ACTION_UP, end[0], end[1]);
    }

    @Test
    public void bodyEditorAddsLimitsAndEditsStickers() throws Exception {
        MenActivity a = start();
        assertNotNull(((android.widget.ImageView) a.findViewById(R.id.image_main)).getDrawable());
        assertTrue(a.saveLayer.getLayoutParams().width > 0);
        assertEquals(5, a.categoryList.getAdapter().getItemCount());

        // Body (key "0") allows one sticker: a second pick replaces it.
        clickCategory(a, 0);
        assertEquals(View.VISIBLE, a.machoLayer.getVisibility());
        // The body category holds 15 images, and picking one hides the category layer.
        assertEquals(15, a.subCategoryList.getAdapter().getItemCount());
        clickImage(a, 0);
        assertEquals(View.GONE, a.machoLayer.getVisibility());
        clickImage(a, 1);
        // Two body picks still leave one sticker, whose key is "0".
        assertEquals(1, a.stickersLayer.getChildCount());
        assertEquals("0", ((StickerView2) a.stickersLayer.getChildAt(0)).getKeyValue());

        // Arms (key "3") allows two.
        clickCategory(a, 3);
        clickImage(a, 0);
        clickImage(a, 1);
        clickImage(a, 2);
        // One body sticker plus the arms' limit of two makes three, so the third arm pick adds no
        // sticker.
        assertEquals(3, a.stickersLayer.getChildCount());

        // bitmapView is the sticker added last.
        StickerView2 s = a.bitmapView;
        ((SeekBar) a.findViewById(R.id.sb_alpha)).setProgress(100);
        assertEquals(100, s.getBitmapAlpha());

        // drag from the middle of the placed sticker, clear of its corner handles
        float size = s.stickerBitmap.getWidth() + 2 * s.offsetX;
        drag(s, size / 2, size / 2, 30, 20);
        assertEquals(30f, s.getTranslationX(), 0.01f);
        assertEquals(20f, s.getTranslationY(), 0.01f);
        // pinch ten times wider: clamped at 3
        twoFingers(s, new float[]{100, 100, 110, 100}, new float[]{100, 100, 200, 100});
        assertEquals(3f, s.getScaleX(), 0.01f);
        // turn the fingers a quarter turn
        twoFingers(s, new float[]{100, 100, 110, 100}, new float[]{100, 100, 100, 110});
        assertEquals(90f, s.getRotation(), 0.5f);

        // bottom-left handle flips, top-right handle deletes
        Bitmap before = s.stickerBitmap;
        // Each tap lands 20 px in from a corner, inside the handle area; a flip puts a new bitmap
        // object on the sticker.
        tap(s, 20, size - 20);
        assertTrue(before != s.stickerBitmap);
        tap(s, size - 20, 20);
        assertEquals(2, a.stickersLayer.getChildCount());
        // Deleting removes the sticker, and bitmapView then points to another sticker.
        assertTrue(a.bitmapView != s);
    }

    @Test
    public void stickerEraseAndPaintGoOutAndComeBack() throws Exception {
        final MenActivity a = start();
        final ShadowActivity shadow = shadowOf(a);
        StickerView2 s = sticker(a);

        // The erase screen is started for a result, and the test waits for the start rather than
        // reading it at once.
        tap(s, 20, 20); // erase icon
        final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (started[0] = shadow.getNextStartedActivityForResult()) != null);
        // Request code 4 belongs to the erase round trip and 3 to the paint one; the outgoing path
        // names an existing file.
        assertEquals(4, started[0].requestCode);
        assertEquals(EraseCropActivity.class.getName(), started[0].intent.getComponent().getClassName());
        assertTrue(started[0].intent.getBooleanExtra("android.intent.extra.STICKER_MODE", false));
        assertTrue(new File(started[0].intent.getStringExtra(IMAGE_PATH)).isFile());
        String erased = TestImages.png(a.getCacheDir(), "erased.png", 50, 40, 0x8800FF00);
        // Sending back a 50x40 result replaces the sticker's bitmap with that image.
        shadow.receiveResult(started[0].intent, Activity.RESULT_OK, new Intent().putExtra(IMAGE_PATH, erased));
        assertEquals(50, s.getBitmap().getWidth());

        // The bitmap is reset to 200x160 so the bottom-right handle is again at (260, 220), 20 px
        // in from the corner of the 280x240 view.
        s.setBitmap(Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888));
        tap(s, 260, 220); // paint icon
        waitFor(() -> (started[0] = shadow.getNextStartedActivityForResult()) != null);
        assertEquals(3, started[0].requestCode);
        assertEquals(StickerPaintActivity.class.getName(), started[0].intent.getComponent().getClassName());
        assertTrue(new File(started[0].intent.getStringExtra(IMAGE_PATH)).isFile());
        String painted = TestImages.png(a.getCacheDir(), "painted.png", 70, 30, 0xFFAA5500);
        shadow.receiveResult(started[0].intent, Activity.RESULT_OK, new Intent().putExtra(IMAGE_PATH, painted));
        assertEquals(70, s.getBitmap().getWidth());
    }

    @Test
    public void doneBroadcastsAndClosesButtonsAndBack() throws Exception {
        final MenActivity a = start();
        // The help image opens from its button and closes when it is clicked.
        a.findViewById(R.id.image_sticker_help).performClick();
        assertEquals(View.VISIBLE, a.helpImage.getVisibility());
        a.helpImage.performClick();
        assertEquals(View.GONE, a.helpImage.getVisibility());
        sticker(a);
        assertEquals(View.VISIBLE, a.alphaLayout.getVisibility());
        a.findViewById(R.id.image_sb_back).performClick();
        assertEquals(View.GONE, a.alphaLayout.getVisibility());
        clickCategory(a, 2);
        a.findViewById(R.id.image_hide).performClick();
        assertEquals(View.GONE, a.machoLayer.getVisibility());

        // Back shows an AlertDialog, and cancelling it keeps the editor open.
        a.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        dialog.cancel();
        assertTrue(!a.isFinishing());

        // assertSaved wraps the done click, and after saving the sticker border is hidden.
        assertSaved(a, () -> a.findViewById(R.id.image_done).performClick());
        assertTrue(!a.bitmapView.getBorderVisibility());
    }
}
