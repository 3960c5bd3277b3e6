/*
 * A shared, stateless dialog button handler that cancels the dialog whichever button is pressed.
 * Dialog.cancel also runs the dialog's cancel listener, if one is set.
 */
package app.listeners;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnClickListener {
    public static final DialogCancelListener INSTANCE;

    static {
        INSTANCE = new DialogCancelListener();
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.cancel();
    }
}
