/*
 * Switches the erase-crop screen to mode 4, where lifting a touch picks a target point. The target
 * options replace the brush options. Any earlier point selection is cleared unless mode 4 was
 * already active, and leaving mode 2 refreshes the canvas first. The brush view ends in mode 4 and
 * is redrawn.
 */
package app.listeners;

import android.view.View;

import com.telrania.traditionalkids.activities.EraseCropActivity;

public class EraseCropMaskListener implements View.OnClickListener {
    public final EraseCropActivity activity;

    public EraseCropMaskListener(EraseCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.selectTool(9);
        activity.targetOptionsLayout.setVisibility(View.VISIBLE);
        activity.brushOptionsLayout.setVisibility(View.GONE);
        if (activity.currentMode != 4)
            activity.pointSelected = false;
        if (activity.currentMode == 2) {
            activity.currentMode = 4;
            activity.refreshCanvas(false);
        }
        activity.brushView.setMode(2);
        activity.currentMode = 4;
        this.activity.brushView.setMode(4);
        this.activity.brushView.invalidate();
    }
}
