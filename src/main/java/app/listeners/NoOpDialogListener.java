/*
 * Dialog button handler whose click does nothing, for buttons that need a listener but no action;
 * the shared INSTANCE is reused.
 */
package app.listeners;

import android.content.DialogInterface;

public final class NoOpDialogListener implements android.content.DialogInterface.OnClickListener {
    public static final NoOpDialogListener INSTANCE = new NoOpDialogListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
