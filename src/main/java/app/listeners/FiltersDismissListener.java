/*
 * A shared, stateless dialog button handler that dismisses the dialog whichever button is pressed.
 * Unlike cancel, dismiss does not run the dialog's cancel listener.
 */
package app.listeners;

import android.content.DialogInterface;

public final class FiltersDismissListener implements DialogInterface.OnClickListener {
    public static final FiltersDismissListener INSTANCE;

    static {
        INSTANCE = new FiltersDismissListener();
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
    }
}
