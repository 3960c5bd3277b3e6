/*
 * Single shared handler for erase/crop dialog buttons; a click only dismisses the dialog, without
 * cancelling it.
 */
package app.listeners;

import android.content.DialogInterface;

public final class EraseCropDialogListener implements DialogInterface.OnClickListener {
    public static final EraseCropDialogListener INSTANCE = new EraseCropDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
