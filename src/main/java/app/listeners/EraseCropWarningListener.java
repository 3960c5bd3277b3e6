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
        EraseCropActivity a = activity;
        // Tool and panels are reset before asking. "Yes" sits on the negative button and "No" on
        // the neutral one, so tell them apart by listener, not by button role.
        a.selectTool(4);
        a.brushOptionsLayout.setVisibility(View.GONE);
        a.targetOptionsLayout.setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(a);
        builder.setTitle("Warning!");
        builder.setMessage("Progress will be lost. Are you sure?");
        builder.setNeutralButton("No", new EraseCancelListener(a));
        builder.setNegativeButton("Yes", new EraseConfirmListener(a));
        builder.show();
    }
}
