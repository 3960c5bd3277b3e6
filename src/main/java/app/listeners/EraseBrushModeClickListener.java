/*
 * Switches NewEraseCropActivity to mode 7, the outline mode that EraseTouchListener uses to keep
 * only the area inside a drawn path. It hides the auto options, shows the brush options, selects
 * tool 2 and sets the brush view to mode 3.
 */
package app.listeners;

import android.view.View;

import com.telrania.traditionalkids.activities.NewEraseCropActivity;

public class EraseBrushModeClickListener implements View.OnClickListener {
    public final NewEraseCropActivity activity;

    public EraseBrushModeClickListener(final NewEraseCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.autoOptionsLayout.setVisibility(View.GONE);
        this.activity.selectTool(2);
        this.activity.brushOptionsLayout.setVisibility(View.VISIBLE);
        // Only when leaving mode 2 is the canvas refreshed, and mode becomes 7 before
        // refreshCanvas is called. From any other mode, no refresh happens.
        if (this.activity.mode == 2) {
            this.activity.mode = 7;
            this.activity.refreshCanvas(false);
        }
        this.activity.mode = 7;
        this.activity.brushView.setMode(3);
        this.activity.brushView.invalidate();
    }
}
