/*
 * Switches the erase-crop screen to tool 2 and mode 7, in which EraseCropTouchListener turns a
 * stroke into an outline to crop to. When leaving mode 2 it first redraws the canvas with
 * refreshCanvas(false), then puts the brush view in mode 3 and redraws it.
 */
package app.listeners;

import android.view.View;

import com.telrania.traditionalkids.activities.EraseCropActivity;

public class EraseCropBrushListener implements View.OnClickListener {
    public final EraseCropActivity activity;

    public EraseCropBrushListener(EraseCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.targetOptionsLayout.setVisibility(View.GONE);
        activity.selectTool(2);
        activity.brushOptionsLayout.setVisibility(View.VISIBLE);
        if (activity.currentMode == 2) {
            activity.currentMode = 7;
            activity.refreshCanvas(false);
        }
        activity.currentMode = 7;
        activity.brushView.setMode(3);
        activity.brushView.invalidate();
    }
}
