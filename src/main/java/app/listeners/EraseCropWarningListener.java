/*
 * Switches the erase screen to tool 4, hides its option panels and asks whether to drop the
 * current progress.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.telrania.traditionalkids.activities.EraseCropActivity;

public class EraseCropWarningListener implements View.OnClickListener {
    public final EraseCropActivity activity;

    public EraseCropWarningListener(EraseCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.selectTool(4);
        activity.brushOptionsLayout.setVisibility(View.GONE);
        activity.targetOptionsLayout.setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Warning!");
        builder.setMessage("Progress will be lost. Are you sure?");
        // No is the neutral button and Yes the negative one; each gets its own listener holding
        // the activity, which receives that button's click.
        builder.setNeutralButton("No", new EraseCancelListener(activity));
        builder.setNegativeButton("Yes", new EraseConfirmListener(activity));
        builder.show();
    }
}
