/*
 * Tests EffectsActivity, which layers GPUImage filters, a border and a bokeh overlay over the test
 * photo. Each test launches a fresh screen. tapCell switches to a tab, waits for the three
 * content-server items and taps the first. Filters are checked by reading the renderer's private
 * filter field, and overlays by the image views and panels they fill or show.
 */
package com.telrania.traditionalkids.activities;

import static com.telrania.traditionalkids.activities.EditorTestSupport.*;
import static com.telrania.traditionalkids.activities.HomeTestSupport.*;
import static org.junit.Assert.*;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.telrania.traditionalkids.R;

import jp.co.cyberagent.android.gpuimage.filter.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EffectsActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private EffectsActivity a;
    @Rule public final org.junit.rules.ExternalResource server = contentServer();

    @Before
    public void open() throws Exception {
        a = launch(EffectsActivity.class, tmp.getRoot());
    }

    private void tapEffect(int position) {
        row(a.findViewById(R.id.rv_effects), position).performClick();
    }

    private void tapCell(String tab, int tabId) throws Exception {
        a.findViewById(tabId).performClick();
        assertEquals(tab, a.effectType);
        assertEquals(View.VISIBLE, a.localContainer.getVisibility());
        // Waits until the three items have arrived and the first cell is laid out, since a click
        // before that finds no holder.
        waitFor(() -> a.serverItems.size() == 3 && a.serverList.findViewHolderForAdapterPosition(0) != null);
        a.serverList.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    @Test
    public void effectsSetTheirFilterOnGpuImage() {
        assertNotNull(a.mainBitmapView.getDrawable());
        tapEffect(2);
        // Effect 2 installs a colour invert filter. Effect 0 goes back to the plain
        // GPUImageFilter, checked by exact class so that no subclass passes.
        assertTrue(ReflectionHelpers.getField(a.glRenderer, "filter") instanceof GPUImageColorInvertFilter);
        tapEffect(0);
        assertEquals(GPUImageFilter.class, ReflectionHelpers.getField(a.glRenderer, "filter").getClass());
    }

    @Test
    public void bordersAndOverlaysComeFromTheContentServer() throws Exception {
        tapCell("borders", R.id.image_border);
        // A border is applied as the view's background, not its image.
        waitFor(() -> a.borderBitmapView.getBackground() != null);
        // the cell shows the server's 64 px image, not the 48 px placeholder
        ImageView thumb = ((EffectsActivity.ServerViewHolder) a.serverList.findViewHolderForAdapterPosition(0)).serverThumb;
        waitFor(() -> thumb.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth() == 64);
        tapCell("bokeh", R.id.image_bokeh);
        waitFor(() -> a.bokehBitmapView.getDrawable() != null);
        // Once bokeh is shown the remove row appears. Start opens the alpha panel, and delete
        // leaves a drawable with no bitmap and hides the row.
        assertEquals(View.VISIBLE, a.removeLayout.getVisibility());
        a.startButton.performClick();
        assertEquals(View.VISIBLE, a.alphaPanel.getVisibility());
        a.findViewById(R.id.image_sb_back).performClick();
        assertEquals(View.GONE, a.alphaPanel.getVisibility());
        a.findViewById(R.id.image_effects_delete).performClick();
        assertNull(((BitmapDrawable) a.bokehBitmapView.getDrawable()).getBitmap());
        assertEquals(View.GONE, a.removeLayout.getVisibility());
    }

    @Test
    public void anAnswerForATabNoLongerShownIsDropped() throws Exception {
        // Two tabs are clicked back to back. After both replies are handled, only the bokeh tab's
        // three items remain, so the border reply was dropped.
        var replies = repliesHandled();
        a.findViewById(R.id.image_border).performClick();
        a.findViewById(R.id.image_bokeh).performClick();
        waitFor(() -> replies.get() == 2);
        assertEquals(3, a.serverItems.size());
        for (var item : a.serverItems) assertTrue(item.imageUrl, item.imageUrl.contains("bokeh"));
    }

    @Test
    public void effectsTabOpensTheEditorOnTheBitmap() {
        a.findViewById(R.id.image_space).performClick();
        // image_space hides the effects list; the effects button brings back both the GL surface
        // and the list.
        assertEquals(View.GONE, a.effectsList.getVisibility());
        a.effectsButton.performClick();
        assertEquals(View.VISIBLE, a.glSurface.getVisibility());
        assertEquals(View.VISIBLE, a.effectsList.getVisibility());
    }

    @Test
    public void doneSavesTheComposedImage() throws Exception {
        a.onBackPressed();
        assertNotNull(ShadowDialog.getLatestDialog());
        // The back dialog is left open and the border tab opened before saving, so done must still
        // save from that state.
        a.findViewById(R.id.image_border).performClick();
        assertSaved(a, () -> a.doneButton.performClick());
    }
}
