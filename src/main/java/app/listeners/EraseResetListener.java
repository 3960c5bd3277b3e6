/*
 * Reset button handler for the newer erase screen: it selects tool 4, hides the brush and auto
 * option panels, then asks for confirmation in a dialog whose No button goes to
 * NewEraseCropCancelListener and whose Yes button goes to EraseResetClickListener.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.telrania.traditionalkids.activities.NewEraseCropActivity;

public class EraseResetListener implements View.OnClickListener {


    public final NewEraseCropActivity activity ;

    public EraseResetListener(NewEraseCropActivity activity) {
        this.activity = activity;

    }
    @Override
    public void onClick(View view) {
        activity.selectTool(4);
        activity.brushOptionsLayout.setVisibility(View.GONE);
        activity.autoOptionsLayout.setVisibility(View.GONE);
        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        b.setTitle("Warning!");
        b.setMessage("Progress will be lost. Are you sure?");
        // No sits in the neutral slot and Yes in the negative slot, so the dialog places them by
        // those roles, not by their labels.
        b.setNeutralButton("No", new NewEraseCropCancelListener(activity));
        b.setNegativeButton("Yes", new EraseResetClickListener(activity));
        b.show();
    }
}
