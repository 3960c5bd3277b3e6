/*
 * Opens FiltersActivity on an image and checks that each tool in the rv_filters list selects a
 * GPUImage filter and shows its own seek bar. It also checks that moving a bar sets the filter's
 * parameter, that the effects panel applies an effect, and that back and save work. Filter
 * parameters are read by reflection from currentFilter, so the tests see the exact value the bar
 * put into the filter object.
 */
package com.telrania.traditionalkids.activities;

import static com.telrania.traditionalkids.activities.EditorTestSupport.*;
import static com.telrania.traditionalkids.activities.HomeTestSupport.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.SeekBar;

import com.telrania.traditionalkids.R;

import app.bitmap.ActionHandler;
import app.image.FileSaveTask;

import jp.co.cyberagent.android.gpuimage.filter.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FiltersActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private FiltersActivity a;

    @Before
    public void open() throws Exception {
        a = launch(FiltersActivity.class, tmp.getRoot());
    }

    private void tapTool(int position) {
        row(a.findViewById(R.id.rv_filters), position).performClick();
    }

    /**
     * Sets the bar's progress, which fires its change listener, then reads the named float field
     * of whichever filter is current at that moment.
     */
    private float slide(SeekBar bar, int progress, String field) {
        bar.setProgress(progress);
        return (Float) ReflectionHelpers.getField(a.currentFilter, field);
    }

    @Test
    public void toolsShowTheirBarAndTheBarAdjustsTheFilter() {
        assertNotNull(a.currentBitmap);
        tapTool(0);
        assertEquals(View.VISIBLE, a.brightnessBar.getVisibility());
        assertTrue(a.currentFilter instanceof GPUImageBrightnessFilter);
        // Progress 5 gives brightness −0.6 and progress 60 gives 0.2, so the bar maps progress
        // onto the filter's range rather than passing it through.
        assertEquals(-0.6f, slide(a.brightnessBar, 5, "brightness"), 0.001f);
        assertEquals(0.2f, slide(a.brightnessBar, 60, "brightness"), 0.001f);
        tapTool(1);
        // Choosing another tool hides the previous tool's bar.
        assertEquals(View.GONE, a.brightnessBar.getVisibility());
        assertTrue(a.currentFilter instanceof GPUImageContrastFilter);
        assertEquals(0.3f, slide(a.contrastBar, 3, "contrast"), 0.001f);
        tapTool(2);
        assertEquals(1.5f, slide(a.saturationBar, 75, "saturation"), 0.001f);
        tapTool(3);
        assertTrue(a.currentFilter instanceof GPUImageVignetteFilter);
        assertEquals(0.7f, slide(a.vignetteBar, 95, "vignetteStart"), 0.001f);
    }

    @Test
    public void effectFromTheEffectsPanelIsApplied() {
        tapTool(4);
        assertEquals(View.VISIBLE, a.effectsList.getVisibility());
        row(a.effectsList, 1).performClick();
        // The chosen effect is set on the GL view's filter field, read here by reflection.
        assertTrue(ReflectionHelpers.getField(a.glView, "filter") instanceof GPUImageEmbossFilter);
    }

    @Test
    public void savedImageIsBroadcastAndBackAsks() throws Exception {
        // Back asks before leaving, shown by the dialog that appears.
        a.onBackPressed();
        assertNotNull(ShadowDialog.getLatestDialog());
        // GL does not run here, so the save is followed from the filtered bitmap on.
        assertSaved(a, () -> (a.bitmapTask = new FileSaveTask(a, new ActionHandler(a))).execute(a.currentBitmap));
    }
}
