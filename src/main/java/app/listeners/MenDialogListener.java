/*
 * Shared dialog button handler that cancels its dialog; INSTANCE is the one instance to reuse.
 */
package app.listeners;

import android.content.DialogInterface;

public final class MenDialogListener implements DialogInterface.OnClickListener {
    public static final MenDialogListener INSTANCE = new MenDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
