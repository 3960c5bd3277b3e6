/*
 * Runs FramesActivity against a local content server. The categories reply becomes tabs in a view
 * pager, each holding a FramesFragment grid of previews. Tapping a preview fetches that frame's
 * layers into the static FramesActivity.items and starts FrameEditActivity for a result. Setup
 * waits for the pager adapter, which is set only once the categories reply has arrived. The tests
 * cover paging, a single editor start per pick, a failed fetch and the back dialog.
 */
package com.telrania.traditionalkids.activities;

import static com.telrania.traditionalkids.activities.HomeTestSupport.layOut;
import static com.telrania.traditionalkids.activities.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.listeners.FrameLoadCallback;

import com.google.android.material.tabs.TabLayout;
import com.telrania.traditionalkids.R;

import contentserver.ContentServer;

import fragments.FramesFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FramesActivityTest {
    private ContentServer server;
    private FramesActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start();
        activity = Robolectric.buildActivity(FramesActivity.class).setup().visible().get();
        waitFor(() -> activity.viewPager.getAdapter() != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** One tab per category of content 1182, each a grid of previews loaded page by page. */
    @Test
    public void categoriesBecomeTabsOfFramePreviews() throws Exception {
        TabLayout tabs = activity.findViewById(R.id.tab_bg_category);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Birthday", tabs.getTabAt(0).getText().toString());
        assertEquals("Love", tabs.getTabAt(1).getText().toString());
        // baseUrl is the server's base plus a trailing slash.
        assertEquals(server.baseUrl() + "/", FramesActivity.baseUrl);
        FramesFragment fragment = firstFramesFragment();
        // the second page comes when the last preview of the first is shown
        waitFor(() -> layOut(fragment.recyclerView) && fragment.frames.size() == 3);
        // The third preview came with the second page, and its url is baseUrl followed by its
        // image path.
        assertEquals(server.baseUrl() + "/images/frame_3.png", fragment.frames.get(2).imageUrl);
    }

    /** Tapping a preview fetches its layout and opens the editor once, request code 1. */
    @Test
    public void pickingAFrameOpensTheEditorOnce() throws Exception {
        FramesFragment fragment = firstFramesFragment();
        // The view holder exists only once the grid is laid out, so layout and lookup are polled
        // together.
        waitFor(() -> layOut(fragment.recyclerView) && fragment.recyclerView.findViewHolderForAdapterPosition(0) != null);
        fragment.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity shadow = shadowOf(activity);
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(FrameEditActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.requestCode);
        // A second look finds nothing queued, so one tap started the editor only once.
        assertNull(shadow.getNextStartedActivityForResult());
        assertEquals(1, FramesActivity.items.size());
        // The picked frame's reply has five layers, all kept in the one item.
        assertEquals(5, FramesActivity.items.get(0).getLayers().size());
        // a second pick replaces the first frame
        activity.requestFrames("frame_2");
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        // Still one item after the second pick, now frame_2 with its height of 800, so items is
        // replaced rather than added to.
        assertEquals(1, FramesActivity.items.size());
        assertEquals(800, FramesActivity.items.get(0).getHeight());
        shadow.getNextStartedActivityForResult();
        // a reply of two frames keeps both and still opens the editor once
        new FrameLoadCallback(activity, 1).onResponse(new JSONObject("{\"layers\": [{\"width\": 10}, {\"width\": 20}]}"));
        assertEquals(2, FramesActivity.items.size());
        assertNotNull(shadow.getNextStartedActivityForResult());
        assertNull(shadow.getNextStartedActivityForResult());
    }

    @Test
    public void failedFetchToasts() throws Exception {
        // An unknown frame name makes the fetch fail, so a toast follows and no screen starts.
        activity.requestFrames("no_such_frame");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** System back asks "Exit!" (the editor's save closing this screen is in FrameEditActivityTest). */
    @Test
    public void systemBackAsksToExit() {
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Exit!", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    /**
     * Returns the fragment whose FRAMES_REF_CODE argument is 1183, polling first because the pager
     * adds its fragments after setup. The int argument is compared as a string.
     */
    private FramesFragment firstFramesFragment() throws InterruptedException {
        waitFor(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FramesFragment && "1183".equals(String.valueOf(f.requireArguments().getInt("com.android.bundle.FRAMES_REF_CODE")))) {
                return (FramesFragment) f;
            }
        }
        // Reached only when no added fragment carries that argument.
        throw new AssertionError("no FramesFragment");
    }
}
