/*
 * Dialog button handler that cancels the clicked dialog and ignores the button index; the one
 * shared INSTANCE can be reused.
 */
package app.listeners;

import android.content.DialogInterface;

public final class BlurCancelListener implements android.content.DialogInterface.OnClickListener {
    public static final BlurCancelListener INSTANCE = new BlurCancelListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
