/*
 * Opens FrameEditActivity the way the app does: FramesActivity fetches frame_1 from a local
 * content server and starts the editor for a result, and the test builds the editor from that same
 * intent. The editor builds five layers in frameContainer, including a background, a masked slot,
 * a user cell and a plain slot, and fills the image slots with an 80×60 photo. The tests then
 * touch the FrameImageView children to move, pinch and rotate them. They also fill a cell from the
 * picker and follow save and back.
 */
package com.telrania.traditionalkids.activities;

import static com.telrania.traditionalkids.activities.EditorTestSupport.assertSaved;
import static com.telrania.traditionalkids.activities.HomeTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telrania.traditionalkids.R;
import com.telrania.traditionalkids.Utils.MaskableFrameLayout;

import contentserver.ContentServer;

import helpers.FrameContainerLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import testutil.TestImages;

@RunWith(RobolectricTestRunner.class)
public class FrameEditActivityTest {
    private ContentServer server;
    private FramesActivity frames;
    private Intent started;
    private FrameEditActivity editor;

    @Before
    public void setUp() throws Exception {
        // Each test starts its own server and stops it in tearDown, so no fetch reaches another
        // test's server.
        server = ContentServer.start();
        String photo = TestImages.png(app().getCacheDir(), "photo.png", 80, 60, 0xFF2196F3);
        // as the Categories screen's frame cell does
        FrameEditActivity.fallbackImagePath = photo;
        // Cleared so that the wait below sees the value FramesActivity sets from this server, not
        // one left over from an earlier test.
        FramesActivity.baseUrl = null;
        Intent intent = new Intent(app(), FramesActivity.class).putExtra(IMAGE_PATH, photo);
        frames = Robolectric.buildActivity(FramesActivity.class, intent).setup().get();
        waitFor(() -> FramesActivity.baseUrl != null);
        frames.requestFrames("frame_1");
        // The layout fetch and the editor start happen asynchronously, so the start is polled for.
        waitFor(() -> shadowOf(frames).peekNextStartedActivityForResult() != null);
        started = shadowOf(frames).getNextStartedActivityForResult().intent;
        editor = Robolectric.buildActivity(FrameEditActivity.class, started).setup().visible().get();
        // The five layers are added only after the layer images arrive, so the build is waited
        // for.
        waitFor(() -> editor.frameContainer.getChildCount() == 5);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View layer(int i) {
        return editor.frameContainer.getChildAt(i);
    }

    /** Backgrounds, shapes and masked slots are built; the photo fills the image slots. */
    @Test
    public void buildsTheFrameWithThePhotoInItsSlots() {
        assertTrue(layer(0).getBackground() != null);
        View masked = ((ViewGroup) layer(2)).getChildAt(0);
        assertTrue(layer(2) instanceof FrameContainerLayout);
        assertTrue(masked instanceof MaskableFrameLayout);
        FrameEditActivity.FrameImageView slot = (FrameEditActivity.FrameImageView) ((ViewGroup) masked).getChildAt(0);
        // The masked slot holds the photo at the photo's own 80-pixel width.
        assertEquals(80, slot.bitmap.getWidth());
        FrameEditActivity.FrameImageView square = (FrameEditActivity.FrameImageView) ((ViewGroup) layer(4)).getChildAt(0);
        // Layer 4 also holds the photo, recognised by its 60-pixel height.
        assertEquals(60, square.bitmap.getHeight());
        // Layer 3 is a user cell, tracked in userViewIds so that a later pick can fill it.
        assertTrue(editor.userViewIds.contains(layer(3).getId()));
    }

    /** One finger moves the photo, two fingers scale and rotate it; a touch on a masked
     * slot's transparent pixel passes through. */
    @Test
    public void photosMovePinchAndRotate() {
        FrameEditActivity.FrameImageView image = (FrameEditActivity.FrameImageView) ((ViewGroup) layer(4)).getChildAt(0);
        float x = image.pivot.x, y = image.pivot.y;
        touch(image, MotionEvent.ACTION_DOWN, 10, 10);
        touch(image, MotionEvent.ACTION_MOVE, 30, 25);
        // One finger moving from (10, 10) to (30, 25) shifts the pivot by (20, 15).
        assertEquals(x + 20, image.pivot.x, 0.01);
        assertEquals(y + 15, image.pivot.y, 0.01);
        // A second pointer, index 1, goes down at (70, 25); the pointer index is encoded in the
        // action's high bits.
        touch(image, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 30, 25, 70, 25);
        touch(image, MotionEvent.ACTION_MOVE, 30, 25, 30, 105);
        // The fingers start 40 apart horizontally and end 80 apart vertically, at (30, 25) and
        // (30, 105), so the scale doubles and the rotation is π/2.
        assertEquals(2f, image.scale, 0.01);
        assertEquals(Math.PI / 2, image.rotation, 0.01);

        FrameEditActivity.FrameImageView masked = (FrameEditActivity.FrameImageView)
                ((ViewGroup) ((ViewGroup) layer(2)).getChildAt(0)).getChildAt(0);
        assertFalse(masked.onTouch(masked, event(MotionEvent.ACTION_DOWN, 1, 1)));
    }

    /** Tap the grey cell, then the gallery button; the picked photo fills that cell. */
    @Test
    public void pickedPhotoFillsTheTappedCell() throws Exception {
        View cell = layer(3);
        // A down and an up only one pixel apart count as a tap and make the cell lastViewId.
        touch(cell, MotionEvent.ACTION_DOWN, 20, 20);
        touch(cell, MotionEvent.ACTION_UP, 21, 21);
        assertEquals(cell.getId(), editor.lastViewId);
        editor.findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertNotNull(picker);
        String picked = TestImages.png(editor.getCacheDir(), "picked.png", 40, 40, 0xFFFF0000);
        // The 40×40 red image is handed back as the picker's result.
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, picked(picked));
        // The photo is added to the cell asynchronously, so the child is polled for.
        waitFor(() -> ((FrameLayout) cell).getChildCount() == 1);
        FrameEditActivity.FrameImageView filled = (FrameEditActivity.FrameImageView) ((FrameLayout) cell).getChildAt(0);
        // The filled image is sized from the screen width plus 200, not from the 40-pixel source.
        assertEquals(editor.screenWidth + 200, filled.bitmap.getWidth());
    }

    /** Save writes the frame as PNG, broadcasts NOTIFY_DONE with its path, and both frame screens close. */
    @Test
    public void saveWritesBroadcastsAndCloses() throws Exception {
        assertSaved(editor, () -> editor.findViewById(R.id.save).performClick());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // Passing the editor's result to FramesActivity makes that screen close too.
        shadowOf(frames).receiveResult(started, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertTrue(frames.isFinishing());
    }

    /** The layer images are fetched in the background; the build on the main thread needs no network. */
    @Test
    public void layerImagesAreFetchedBeforeTheBuild() throws Exception {
        // Clearing the memory cache forces the second editor to fetch the layer images again.
        FrameEditActivity.getImageLoader().clearMemoryCache();
        FrameEditActivity second = Robolectric.buildActivity(FrameEditActivity.class, started).setup().visible().get();
        long end = System.currentTimeMillis() + 15000;
        // Waits up to 15 seconds until the main looper has work queued, that is until the
        // background fetch has posted back; only then is the server stopped.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        server.stop();
        waitFor(() -> second.frameContainer.getChildCount() == 5);
        // The background bitmap is present although the server is down, so the build used the
        // images fetched earlier and made no request of its own.
        assertNotNull(((BitmapDrawable) second.frameContainer.getChildAt(0).getBackground()).getBitmap());
    }

    @Test
    public void backLeavesWithoutSavingAndSystemBackAsks() {
        editor.onBackPressed();
        // System back shows an "Exit!" confirmation, while the screen's own back button below
        // leaves at once with RESULT_CANCELED.
        assertEquals("Exit!", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        editor.findViewById(R.id.back).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
    }
}
