package com.telrania.traditionalkids.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.traditionalkids.R;
import com.telrania.traditionalkids.TextSticker.TextSticker;

import contentserver.ContentServer;

import java.io.File;
import java.util.function.BooleanSupplier;

import models.Item;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testutil.TestImages;

@RunWith(RobolectricTestRunner.class)
public class BgActivityTest {
    private ContentServer server;
    private ActivityController<BgActivity> controller;
    private BgActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        String path = TestImages.png(dir, "cutout.png", 40, 60, 0xFFFF0000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BgActivity.class)
                .putExtra("android.intent.extra.IMAGE_PATH", path);
        controller = Robolectric.buildActivity(BgActivity.class, intent).setup().visible();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Picasso batches its results on a delayed message: the clock has to move on.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    private static void touch(View view, int action, float x, float y, long downTime, long time) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void drag(View view, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, x, y, t, t);
        touch(view, MotionEvent.ACTION_MOVE, x + dx, y + dy, t, t + 10);
        touch(view, MotionEvent.ACTION_UP, x + dx, y + dy, t, t + 20);
    }

    private void clickItem(int recyclerId, int position) {
        RecyclerView rv = activity.findViewById(recyclerId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        View item = rv.findViewHolderForAdapterPosition(position).itemView;
        View clickable = item.hasOnClickListeners() ? item : ((android.view.ViewGroup) item).getChildAt(0);
        if (item.findViewById(R.id.ll_rv_stickers) != null) {
            clickable = item.findViewById(R.id.ll_rv_stickers);
        }
        clickable.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Job 1: the cut-out shows, moves with a drag, and the alpha bar its touch opens sets its opacity. */
    @Test
    public void cutOutMovesAndAlphaBarChangesOpacity() {
        android.widget.ImageView main = activity.findViewById(R.id.image_main);
        assertNotNull(main.getDrawable());
        drag(main, 100, 100, 50, 30);
        assertEquals(50f, main.getTranslationX(), 0.5f);
        assertEquals(View.VISIBLE, activity.alphaPanel.getVisibility());
        ((SeekBar) activity.findViewById(R.id.sb_alpha)).setProgress(100);
        assertEquals(100, main.getImageAlpha());
        activity.findViewById(R.id.image_sb_back).performClick();
        assertEquals(View.GONE, activity.alphaPanel.getVisibility());
    }

    /** Job 2: local backgrounds, then the picker's categories and images from the content server. */
    @Test
    public void backgroundTabAndPicker() throws Exception {
        activity.findViewById(R.id.ll_bg).performClick();
        assertEquals(View.VISIBLE, activity.bgList.getVisibility());
        clickItem(R.id.rv_bg_local, 1);
        assertTrue(activity.backgroundImage.getDrawable() instanceof android.graphics.drawable.ColorDrawable);
        clickItem(R.id.rv_bg_local, 0);
        assertEquals(View.VISIBLE, activity.backgroundPanel.getVisibility());
        waitFor(() -> activity.bgPagerAdapter != null && activity.bgPagerAdapter.getCount() == 2);
        assertEquals("Nature", activity.bgPagerAdapter.getPageTitle(0));
        waitFor(() -> {
            RecyclerView page = findPage();
            return page != null && page.getAdapter().getItemCount() == 3;
        });
        RecyclerView page = findPage();
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 1000);
        page.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_bg_sub_category).performClick();
        assertEquals(View.GONE, activity.backgroundPanel.getVisibility());
        // The grid's thumbnail may already be in Picasso's memory cache, so the pick can show at once: check the image, not a change.
        waitFor(() -> activity.backgroundImage.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) activity.backgroundImage.getDrawable()).getBitmap().getPixel(0, 0) == 0xFFE52D2D);
    }

    private RecyclerView findPage() {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getView() instanceof RecyclerView) {
                return (RecyclerView) f.getView();
            }
        }
        return null;
    }

    /** Job 3: sticker packs from the server, a pack's items, an item added as a layer; offline toast. */
    @Test
    public void stickersAddLayerAndOfflineToast() throws Exception {
        waitFor(() -> activity.stickersList != null && activity.overlaysList != null);
        activity.findViewById(R.id.ll_stickers).performClick();
        assertEquals(View.VISIBLE, activity.overlayPanel.getVisibility());
        assertEquals(2, activity.overlayList.getAdapter().getItemCount());
        clickItem(R.id.rv_stickers, 0);
        waitFor(() -> ((BgActivity.StickerAdapter<?>) activity.overlayList.getAdapter()).items.get(0) instanceof Item);
        assertEquals(3, activity.overlayList.getAdapter().getItemCount());
        clickItem(R.id.rv_stickers, 1);
        waitFor(() -> activity.overlayContainer.getChildCount() == 1);
        assertEquals(View.GONE, activity.overlayPanel.getVisibility());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.findViewById(R.id.ll_overlays).performClick();
        assertEquals("please enable internet for overlays...", ShadowToast.getTextOfLatestToast());
    }

    /** Job 4: text sticker, italic and underline (bold isn't visible under Robolectric), font, colour, size, shadow and opacity bars, and editing by double tap. */
    @Test
    public void textTools() throws Exception {
        activity.findViewById(R.id.ll_text).performClick();
        assertEquals(View.VISIBLE, activity.textList.getVisibility());
        clickItem(R.id.rv_text, 0);
        assertTrue(activity.stickerView.getCurrentSticker() instanceof TextSticker);
        TextSticker sticker = (TextSticker) activity.stickerView.getCurrentSticker();
        clickItem(R.id.rv_text, 2);
        clickItem(R.id.rv_text, 3);
        assertEquals(-0.25f, sticker.textPaint.getTextSkewX(), 0.001f);
        assertTrue(sticker.textPaint.isUnderlineText());

        clickItem(R.id.rv_text, 4);
        AlertDialog fonts = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = fonts.getListView();
        assertTrue(list.getAdapter().getCount() >= 2);
        assertTrue(activity.requestManager.fonts.contains("Montserrat-Regular"));
        shadowOf(list).performItemClick(0);
        assertNotNull(sticker.textPaint.getTypeface());

        clickItem(R.id.rv_text, 5);
        AlertDialog colors = (AlertDialog) ShadowDialog.getLatestDialog();
        t4.c_2 picker = findPicker(colors.getWindow().getDecorView());
        picker.layout(0, 0, 800, 800);
        long t = SystemClock.uptimeMillis();
        touch(picker, MotionEvent.ACTION_DOWN, 350, 750, t, t);
        colors.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(picker.getSelectedColor(), sticker.textPaint.getColor());
        assertNotEquals(Color.BLACK, sticker.textPaint.getColor());

        clickItem(R.id.rv_text, 6);
        assertEquals(View.VISIBLE, activity.sizePanel.getVisibility());
        ((SeekBar) activity.findViewById(R.id.sb_size)).setProgress(50);
        assertEquals(150f, sticker.textPaint.getTextSize(), 0.01f);
        activity.findViewById(R.id.button_size_ok).performClick();
        assertEquals(View.GONE, activity.sizePanel.getVisibility());
        assertEquals(View.VISIBLE, activity.textList.getVisibility());

        clickItem(R.id.rv_text, 7);
        assertEquals(View.VISIBLE, activity.shadowPanel.getVisibility());
        ((SeekBar) activity.findViewById(R.id.sb_shadow)).setProgress(80);
        assertEquals(10f, shadowOf(sticker.textPaint).getShadowRadius(), 0.01f);
        activity.findViewById(R.id.button_shadow_ok).performClick();
        assertEquals(View.GONE, activity.shadowPanel.getVisibility());

        clickItem(R.id.rv_text, 8);
        assertEquals(View.VISIBLE, activity.opacityPanel.getVisibility());
        ((SeekBar) activity.findViewById(R.id.sb_opacity)).setProgress(120);
        assertEquals(100, sticker.textPaint.getAlpha());
        activity.findViewById(R.id.button_opacity_ok).performClick();
        assertEquals(View.GONE, activity.opacityPanel.getVisibility());
        assertEquals(View.VISIBLE, activity.textList.getVisibility());

        PointF c = sticker.getMappedCenter();
        t = SystemClock.uptimeMillis();
        touch(activity.stickerView, MotionEvent.ACTION_DOWN, c.x, c.y, t, t);
        touch(activity.stickerView, MotionEvent.ACTION_UP, c.x, c.y, t, t + 20);
        touch(activity.stickerView, MotionEvent.ACTION_DOWN, c.x, c.y, t + 60, t + 60);
        touch(activity.stickerView, MotionEvent.ACTION_UP, c.x, c.y, t + 60, t + 80);
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = findEditText(edit.getWindow().getDecorView());
        input.setText("Hi there");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hi there", sticker.text);
    }

    private static t4.c_2 findPicker(View v) {
        if (v instanceof t4.c_2) return (t4.c_2) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                t4.c_2 found = findPicker(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static EditText findEditText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText found = findEditText(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Job 5: Done saves the composed image and broadcasts NOTIFY_DONE; back closes a panel or asks. */
    @Test
    public void doneSavesAndBroadcasts() throws Exception {
        final String[] saved = new String[1];
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                saved[0] = intent.getStringExtra("android.intent.extra.IMAGE_PATH");
            }
        }, new IntentFilter("android.intent.action.NOTIFY_DONE"));
        activity.findViewById(R.id.image_done).performClick();
        waitFor(() -> saved[0] != null);
        assertTrue(new File(saved[0]).length() > 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesPickerThenAsksToExit() {
        clickItem(R.id.rv_bg_local, 0);
        assertEquals(View.VISIBLE, activity.backgroundPanel.getVisibility());
        activity.onBackPressed();
        assertEquals(View.GONE, activity.backgroundPanel.getVisibility());
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
