/*
 * Dialog button handler with no state that cancels the dialog it is attached to; INSTANCE is
 * shared.
 */
package app.listeners;

import android.content.DialogInterface;

public final class CategoriesDialogListener implements DialogInterface.OnClickListener {
    public static final CategoriesDialogListener INSTANCE = new CategoriesDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
