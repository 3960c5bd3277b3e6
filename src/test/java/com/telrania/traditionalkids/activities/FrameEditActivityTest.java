package com.telrania.traditionalkids.activities;

import static com.telrania.traditionalkids.activities.FramesActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telrania.traditionalkids.R;
import com.telrania.traditionalkids.Utils.MaskableFrameLayout;

import contentserver.ContentServer;

import helpers.FrameContainerLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import media.PickedImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import testutil.TestImages;

@RunWith(RobolectricTestRunner.class)
public class FrameEditActivityTest {
    private ContentServer server;
    private FramesActivity frames;
    private Intent started;
    private FrameEditActivity editor;
    private String photo;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        photo = TestImages.png(dir, "photo.png", 80, 60, 0xFF2196F3);
        // as the Categories screen's frame cell does
        FrameEditActivity.fallbackImagePath = photo;
        FramesActivity.baseUrl = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FramesActivity.class)
                .putExtra("android.intent.extra.IMAGE_PATH", photo);
        frames = Robolectric.buildActivity(FramesActivity.class, intent).setup().get();
        waitFor(() -> FramesActivity.baseUrl != null);
        frames.requestFrames("frame_1");
        waitFor(() -> shadowOf(frames).peekNextStartedActivityForResult() != null);
        started = shadowOf(frames).getNextStartedActivityForResult().intent;
        editor = Robolectric.buildActivity(FrameEditActivity.class, started).setup().visible().get();
        waitFor(() -> editor.frameContainer.getChildCount() == 5);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View layer(int i) {
        return editor.frameContainer.getChildAt(i);
    }

    private static MotionEvent event(int action, float[]... pointers) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[pointers.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers.length];
        for (int i = 0; i < pointers.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = pointers[i][0];
            coords[i].y = pointers[i][1];
        }
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, pointers.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Job 3: backgrounds, shapes and masked slots are built; the photo fills the image slots. */
    @Test
    public void buildsTheFrameWithThePhotoInItsSlots() {
        assertTrue(layer(0).getBackground() != null);
        View masked = ((ViewGroup) layer(2)).getChildAt(0);
        assertTrue(layer(2) instanceof FrameContainerLayout);
        assertTrue(masked instanceof MaskableFrameLayout);
        FrameEditActivity.FrameImageView slot = (FrameEditActivity.FrameImageView) ((ViewGroup) masked).getChildAt(0);
        assertEquals(80, slot.obj.getWidth());
        FrameEditActivity.FrameImageView square = (FrameEditActivity.FrameImageView) ((ViewGroup) layer(4)).getChildAt(0);
        assertEquals(60, square.obj.getHeight());
        assertTrue(editor.userViewIds.contains(layer(3).getId()));
    }

    /** Job 3: one finger moves the photo, two fingers scale and rotate it; a touch on a masked
     * slot's transparent pixel passes through. */
    @Test
    public void photosMovePinchAndRotate() {
        FrameEditActivity.FrameImageView image = (FrameEditActivity.FrameImageView) ((ViewGroup) layer(4)).getChildAt(0);
        float x = image.pivot.x, y = image.pivot.y;
        image.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, new float[]{10, 10}));
        image.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, new float[]{30, 25}));
        assertEquals(x + 20, image.pivot.x, 0.01);
        assertEquals(y + 15, image.pivot.y, 0.01);
        image.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                new float[]{30, 25}, new float[]{70, 25}));
        image.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, new float[]{30, 25}, new float[]{30, 105}));
        assertEquals(2f, image.scale, 0.01);
        assertEquals(Math.PI / 2, image.rotation, 0.01);

        FrameEditActivity.FrameImageView masked = (FrameEditActivity.FrameImageView)
                ((ViewGroup) ((ViewGroup) layer(2)).getChildAt(0)).getChildAt(0);
        assertFalse(masked.onTouch(masked, event(MotionEvent.ACTION_DOWN, new float[]{1, 1})));
    }

    /** Job 4: tap the grey cell, then the gallery button; the picked photo fills that cell. */
    @Test
    public void pickedPhotoFillsTheTappedCell() throws Exception {
        View cell = layer(3);
        cell.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, new float[]{20, 20}));
        cell.dispatchTouchEvent(event(MotionEvent.ACTION_UP, new float[]{21, 21}));
        assertEquals(cell.getId(), editor.lastViewId);
        editor.findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertNotNull(picker);
        String picked = TestImages.png(editor.getCacheDir(), "picked.png", 40, 40, 0xFFFF0000);
        ArrayList<PickedImage> images = new ArrayList<>();
        images.add(new PickedImage(1, "picked.png", picked));
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selectedImages", images));
        waitFor(() -> ((FrameLayout) cell).getChildCount() == 1);
        FrameEditActivity.FrameImageView filled = (FrameEditActivity.FrameImageView) ((FrameLayout) cell).getChildAt(0);
        assertEquals(editor.screenWidth + 200, filled.obj.getWidth());
    }

    /** Job 5: save writes the frame as PNG, broadcasts NOTIFY_DONE with its path, and both frame screens close. */
    @Test
    public void saveWritesBroadcastsAndCloses() throws Exception {
        List<String> paths = new ArrayList<>();
        LocalBroadcastManager.getInstance(editor).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                paths.add(intent.getStringExtra("android.intent.extra.IMAGE_PATH"));
            }
        }, new IntentFilter("android.intent.action.NOTIFY_DONE"));
        editor.findViewById(R.id.save).performClick();
        waitFor(() -> !paths.isEmpty());
        assertTrue(new File(paths.get(0)).length() > 0);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        shadowOf(frames).receiveResult(started, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertTrue(frames.isFinishing());
    }

    @Test
    public void backLeavesWithoutSavingAndSystemBackAsks() {
        editor.onBackPressed();
        assertEquals("Exit!", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        editor.findViewById(R.id.back).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
    }
}
