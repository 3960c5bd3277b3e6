/*
 * A shared, stateless dialog button handler that cancels the dialog whichever button is pressed.
 * Dialog.cancel also runs the dialog's cancel listener, if one is set.
 */
package app.listeners;

import android.content.DialogInterface;

public final class FrameEditCancelListener implements DialogInterface.OnClickListener {
    public static final FrameEditCancelListener INSTANCE;

    static {
        INSTANCE = new FrameEditCancelListener();
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.cancel();
    }
}
