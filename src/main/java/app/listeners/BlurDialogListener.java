/*
 * Answers a blur confirmation dialog: kind 0 starts a new BlurTask on the seek bar owner's
 * activity, and any other kind puts the blur level bar back at 100. Both then cancel the dialog.
 */
package app.listeners;

import android.content.DialogInterface;

import com.telrania.traditionalkids.activities.BlurActivity;

public final class BlurDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final BlurActivity.SeekBarListener owner;

    public BlurDialogListener(BlurActivity.SeekBarListener owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                owner.activity.new BlurTask().execute();
                dialog.cancel();
                break;
            }
            default: {
                owner.activity.blurLevelBar.setProgress(100);
                dialog.cancel();
                break;
            }
        }
    }
}
