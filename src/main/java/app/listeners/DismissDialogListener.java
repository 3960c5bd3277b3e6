package app.listeners;

import android.content.DialogInterface;

import com.telrania.traditionalkids.activities.BgActivity;

/**
 * Holds no state, so one shared instance serves every dialog that uses it.
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int local = BgActivity.initialValue;
        dialogInterface.cancel();
    }
}
