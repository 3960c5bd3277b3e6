/*
 * In NewEraseCropActivity, hides the brush options, selects tool 8 and gives the image view a new
 * MultiTouchListener built with a null argument. This replaces the earlier touch listener, such as
 * an EraseTouchListener, so drags on the image stop editing it.
 */
package app.listeners;

import android.view.View;

import app.touch.MultiTouchListener;
import com.telrania.traditionalkids.activities.NewEraseCropActivity;

public class EraseTouchDisableClickListener implements View.OnClickListener {
    public final NewEraseCropActivity activity;

    public EraseTouchDisableClickListener(final NewEraseCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.brushOptionsLayout.setVisibility(View.GONE);
        this.activity.selectTool(8);
        this.activity.imageView.setOnTouchListener(new MultiTouchListener(null));
    }
}
