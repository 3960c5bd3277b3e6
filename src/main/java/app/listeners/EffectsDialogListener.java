/*
 * Shared dialog button handler that dismisses its dialog rather than cancelling it, so no cancel
 * listener runs.
 */
package app.listeners;

import android.content.DialogInterface;

public final class EffectsDialogListener implements DialogInterface.OnClickListener {
    public static final EffectsDialogListener INSTANCE = new EffectsDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
