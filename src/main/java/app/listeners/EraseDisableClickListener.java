/*
 * In EraseCropActivity, hides the brush options, selects tool 8 and gives the canvas view a new
 * MultiTouchListener built with a null argument. This replaces whatever touch listener the canvas
 * had before.
 */
package app.listeners;

import android.view.View;

import app.touch.MultiTouchListener;
import com.telrania.traditionalkids.activities.EraseCropActivity;

public class EraseDisableClickListener implements View.OnClickListener {
    public final EraseCropActivity activity;

    public EraseDisableClickListener(final EraseCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.brushOptionsLayout.setVisibility(View.GONE);
        this.activity.selectTool(8);
        this.activity.canvasView.setOnTouchListener(new MultiTouchListener(null));
    }
}
