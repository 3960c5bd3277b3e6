/*
 * Dialog button handler that cancels the dialog it belongs to, whatever button index it gets;
 * callers reuse the shared INSTANCE.
 */
package app.listeners;

import android.content.DialogInterface;

public final class CancelDialogListener2 implements android.content.DialogInterface.OnClickListener {
    public static final CancelDialogListener2 INSTANCE = new CancelDialogListener2();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
