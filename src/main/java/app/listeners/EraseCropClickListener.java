/*
 * Forwards a click to the erase-crop activity's performAction and keeps no state of its own.
 */
package app.listeners;

import android.view.View;

import com.telrania.traditionalkids.activities.EraseCropActivity;

public class EraseCropClickListener implements View.OnClickListener {
    public final EraseCropActivity activity;

    public EraseCropClickListener(EraseCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.performAction();
    }
}
