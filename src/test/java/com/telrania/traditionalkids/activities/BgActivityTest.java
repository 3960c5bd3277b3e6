/*
 * Exercises BgActivity, the screen that sets a cut-out over a chosen background with text and
 * sticker layers on top. setUp writes a 40x60 red PNG and passes its path as IMAGE_PATH, and the
 * content-server rule answers the pickers' network fetches. Tests click RecyclerView cells through
 * clickItem, which measures and lays out the list first, and they use waitFor on asynchronous
 * loads before asserting. Dialogs are reached through ShadowDialog's latest dialog, so each check
 * must follow the action that opened it.
 */
package com.telrania.traditionalkids.activities;

import static com.telrania.traditionalkids.activities.EditorTestSupport.assertSaved;
import static com.telrania.traditionalkids.activities.HomeTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.telrania.traditionalkids.R;
import com.telrania.traditionalkids.TextSticker.TextSticker;

import models.Item;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testutil.TestImages;

@RunWith(RobolectricTestRunner.class)
public class BgActivityTest {
    /**
     * The counts asserted below depend on what this server answers: two background pages, a first
     * page with three images, two sticker packs and a first pack with three items.
     */
    @Rule
    public final org.junit.rules.ExternalResource server = contentServer();
    private BgActivity activity;

    @Before
    public void setUp() throws Exception {
        String path = TestImages.png(app().getCacheDir(), "cutout.png", 40, 60, 0xFFFF0000);
        Intent intent = new Intent(app(), BgActivity.class).putExtra(IMAGE_PATH, path);
        // visible() attaches the window, so views get real sizes and the drag and tap helpers
        // reach them.
        activity = Robolectric.buildActivity(BgActivity.class, intent).setup().visible().get();
    }

    private void clickItem(int recyclerId, int position) {
        RecyclerView rv = activity.findViewById(recyclerId);
        // A RecyclerView has no size until it is measured, so it has no view holders. A position
        // that doesn't fit in 1080 px wide by at most 1000 px tall would give a null holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        View item = rv.findViewHolderForAdapterPosition(position).itemView;
        // Cells carry their listener either on the root or on its first child, and a sticker
        // cell's ll_rv_stickers overrides both; idle() then runs work the click posted.
        View clickable = item.hasOnClickListeners() ? item : ((android.view.ViewGroup) item).getChildAt(0);
        if (item.findViewById(R.id.ll_rv_stickers) != null) {
            clickable = item.findViewById(R.id.ll_rv_stickers);
        }
        clickable.performClick();
        idle();
    }

    /** The cut-out shows, moves with a drag, and the alpha bar its touch opens sets its opacity. */
    @Test
    public void cutOutMovesAndAlphaBarChangesOpacity() {
        android.widget.ImageView main = activity.findViewById(R.id.image_main);
        assertNotNull(main.getDrawable());
        // Dragging 50 px right and 30 px down from (100, 100) moves the image by the same amount,
        // and the touch also opens the alpha panel checked next.
        drag(main, 100, 100, 50, 30);
        assertEquals(50f, main.getTranslationX(), 0.5f);
        assertEquals(View.VISIBLE, activity.alphaPanel.getVisibility());
        ((SeekBar) activity.findViewById(R.id.sb_alpha)).setProgress(100);
        assertEquals(100, main.getImageAlpha());
        activity.findViewById(R.id.image_sb_back).performClick();
        assertEquals(View.GONE, activity.alphaPanel.getVisibility());
    }

    /** Local backgrounds, then the picker's categories and images from the content server. */
    @Test
    public void backgroundTabAndPicker() throws Exception {
        activity.findViewById(R.id.ll_bg).performClick();
        assertEquals(View.VISIBLE, activity.bgList.getVisibility());
        // Local cell 1 sets a plain colour background; cell 0 opens the picker panel instead.
        clickItem(R.id.rv_bg_local, 1);
        assertTrue(activity.backgroundImage.getDrawable() instanceof android.graphics.drawable.ColorDrawable);
        clickItem(R.id.rv_bg_local, 0);
        assertEquals(View.VISIBLE, activity.backgroundPanel.getVisibility());
        // The pager adapter exists only once the category list has arrived, so it is null at
        // first; the server gives two pages.
        waitFor(() -> activity.bgPagerAdapter != null && activity.bgPagerAdapter.getCount() == 2);
        assertEquals("Nature", activity.bgPagerAdapter.getPageTitle(0));
        // The first page's grid fills asynchronously, and findPage returns null until the pager
        // has created a fragment, which the null check absorbs.
        waitFor(() -> {
            RecyclerView page = findPage();
            return page != null && page.getAdapter().getItemCount() == 3;
        });
        RecyclerView page = findPage();
        layOut(page);
        page.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_bg_sub_category).performClick();
        // Picking an image closes the panel at once, before the image itself has loaded.
        assertEquals(View.GONE, activity.backgroundPanel.getVisibility());
        // The grid's thumbnail may already be in Picasso's memory cache, so the pick can show at once: check the image, not a change.
        waitFor(() -> activity.backgroundImage.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) activity.backgroundImage.getDrawable()).getBitmap().getPixel(0, 0) == 0xFFE52D2D);
    }

    /**
     * Scans the attached fragments and returns the first whose root view is a RecyclerView, here a
     * background page; returns null while none exists.
     */
    private RecyclerView findPage() {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getView() instanceof RecyclerView) {
                return (RecyclerView) f.getView();
            }
        }
        return null;
    }

    /** Sticker packs from the server, a pack's items, an item added as a layer; offline toast. */
    @Test
    public void stickersAddLayerAndOfflineToast() throws Exception {
        // Waits for both lists the activity fetches at startup before it opens the sticker panel.
        waitFor(() -> activity.stickersList != null && activity.overlaysList != null);
        activity.findViewById(R.id.ll_stickers).performClick();
        assertEquals(View.VISIBLE, activity.overlayPanel.getVisibility());
        assertEquals(2, activity.overlayList.getAdapter().getItemCount());
        clickItem(R.id.rv_stickers, 0);
        // Opening pack 0 replaces the pack entries with its items. The wait ends when the first
        // entry is an Item, and then the pack's three items are listed.
        waitFor(() -> ((BgActivity.StickerAdapter<?>) activity.overlayList.getAdapter()).items.get(0) instanceof Item);
        assertEquals(3, activity.overlayList.getAdapter().getItemCount());
        // Clicking item 1 adds it as a layer in overlayContainer and closes the panel.
        clickItem(R.id.rv_stickers, 1);
        waitFor(() -> activity.overlayContainer.getChildCount() == 1);
        assertEquals(View.GONE, activity.overlayPanel.getVisibility());

        // With the network reported off, the overlays button shows a toast instead of loading.
        offline();
        activity.findViewById(R.id.ll_overlays).performClick();
        assertEquals("please enable internet for overlays...", ShadowToast.getTextOfLatestToast());
    }

    /** Text sticker, italic and underline (bold isn't visible under Robolectric), font, colour, size, shadow and opacity bars, and editing by double tap. */
    @Test
    public void textTools() throws Exception {
        activity.findViewById(R.id.ll_text).performClick();
        assertEquals(View.VISIBLE, activity.textList.getVisibility());
        clickItem(R.id.rv_text, 0);
        assertTrue(activity.stickerView.getCurrentSticker() instanceof TextSticker);
        TextSticker sticker = (TextSticker) activity.stickerView.getCurrentSticker();
        // Cells 2 and 3 turn on italic, seen as a text skew of -0.25, and underline; cell 1 is
        // skipped.
        clickItem(R.id.rv_text, 2);
        clickItem(R.id.rv_text, 3);
        assertEquals(-0.25f, sticker.textPaint.getTextSkewX(), 0.001f);
        assertTrue(sticker.textPaint.isUnderlineText());

        clickItem(R.id.rv_text, 4);
        // Cell 4 opens a font list dialog with at least two entries, and picking the first sets a
        // typeface on the paint.
        AlertDialog fonts = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = fonts.getListView();
        assertTrue(list.getAdapter().getCount() >= 2);
        assertTrue(activity.fontProvider.fonts.contains("Montserrat-Regular"));
        shadowOf(list).performItemClick(0);
        assertNotNull(sticker.textPaint.getTypeface());

        clickItem(R.id.rv_text, 5);
        AlertDialog colors = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView picker = find(colors.getWindow().getDecorView(), ColorPickerView.class);
        // The picker has no size inside the dialog, so it is laid out at 800x800 first. The touch
        // at (350, 750) then lands inside it and selects a colour other than black, which the
        // paint must match.
        picker.layout(0, 0, 800, 800);
        touch(picker, MotionEvent.ACTION_DOWN, 350, 750);
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(picker.getSelectedColor(), sticker.textPaint.getColor());
        assertNotEquals(Color.BLACK, sticker.textPaint.getColor());

        clickItem(R.id.rv_text, 6);
        assertEquals(View.VISIBLE, activity.sizePanel.getVisibility());
        ((SeekBar) activity.findViewById(R.id.sb_size)).setProgress(50);
        // Size bar progress 50 is expected to give text size 150.
        assertEquals(150f, sticker.textPaint.getTextSize(), 0.01f);
        activity.findViewById(R.id.button_size_ok).performClick();
        assertEquals(View.GONE, activity.sizePanel.getVisibility());
        assertEquals(View.VISIBLE, activity.textList.getVisibility());

        clickItem(R.id.rv_text, 7);
        assertEquals(View.VISIBLE, activity.shadowPanel.getVisibility());
        ((SeekBar) activity.findViewById(R.id.sb_shadow)).setProgress(80);
        // Shadow bar progress 80 is expected to give a shadow radius of 10.
        assertEquals(10f, shadowOf(sticker.textPaint).getShadowRadius(), 0.01f);
        activity.findViewById(R.id.button_shadow_ok).performClick();
        assertEquals(View.GONE, activity.shadowPanel.getVisibility());

        clickItem(R.id.rv_text, 8);
        assertEquals(View.VISIBLE, activity.opacityPanel.getVisibility());
        ((SeekBar) activity.findViewById(R.id.sb_opacity)).setProgress(120);
        // Opacity progress 120 is expected to give paint alpha 100.
        assertEquals(100, sticker.textPaint.getAlpha());
        activity.findViewById(R.id.button_opacity_ok).performClick();
        assertEquals(View.GONE, activity.opacityPanel.getVisibility());
        // Each OK button hides its panel and brings the text tool list back.
        assertEquals(View.VISIBLE, activity.textList.getVisibility());

        PointF c = sticker.getMappedCenter();
        // Two taps at the sticker's mapped centre count as a double tap, which opens the edit
        // dialog with its EditText.
        tap(activity.stickerView, c.x, c.y);
        tap(activity.stickerView, c.x, c.y);
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = find(edit.getWindow().getDecorView(), EditText.class);
        input.setText("Hi there");
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Hi there", sticker.text);
    }

    /** The first view of the type in the tree under v. */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Done saves the composed image and broadcasts NOTIFY_DONE; back closes a panel or asks. */
    @Test
    public void doneSavesAndBroadcasts() throws Exception {
        assertSaved(activity, () -> activity.findViewById(R.id.image_done).performClick());
    }

    @Test
    public void backClosesPickerThenAsksToExit() {
        // Back first closes an open picker. Only a second back, with no panel open, shows the exit
        // dialog, whose positive button finishes the screen.
        clickItem(R.id.rv_bg_local, 0);
        assertEquals(View.VISIBLE, activity.backgroundPanel.getVisibility());
        activity.onBackPressed();
        assertEquals(View.GONE, activity.backgroundPanel.getVisibility());
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}
