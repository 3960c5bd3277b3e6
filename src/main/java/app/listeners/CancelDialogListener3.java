/*
 * Shared, stateless dialog button handler that only cancels its dialog; INSTANCE is the instance
 * to reuse.
 */
package app.listeners;

import android.content.DialogInterface;

public final class CancelDialogListener3 implements DialogInterface.OnClickListener {
    public static final CancelDialogListener3 INSTANCE = new CancelDialogListener3();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
