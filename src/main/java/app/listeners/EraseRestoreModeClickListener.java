/*
 * Switches NewEraseCropActivity to auto mode 4. In that mode, a tap handled by EraseTouchListener
 * picks a bitmap point and runs autoRemove. The handler selects tool 9, shows the auto options,
 * hides the brush options and leaves the brush view in mode 4.
 */
package app.listeners;

import android.view.View;

import com.telrania.traditionalkids.activities.NewEraseCropActivity;

public class EraseRestoreModeClickListener implements View.OnClickListener {
    public final NewEraseCropActivity activity;

    public EraseRestoreModeClickListener(final NewEraseCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.selectTool(9);
        this.activity.autoOptionsLayout.setVisibility(View.VISIBLE);
        this.activity.brushOptionsLayout.setVisibility(View.GONE);
        // An earlier picked point is kept only if the activity is already in mode 4. Coming from
        // any other mode clears it.
        if (this.activity.mode != 4) {
            this.activity.pointSelected = false;
        }
        // Leaving mode 2 refreshes the canvas, after mode has already become 4.
        if (this.activity.mode == 2) {
            this.activity.mode = 4;
            this.activity.refreshCanvas(false);
        }
        this.activity.brushView.setMode(2);
        this.activity.mode = 4;
        this.activity.brushView.setMode(4);
        this.activity.brushView.invalidate();
    }
}
