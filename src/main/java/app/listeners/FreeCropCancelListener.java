/*
 * Dialog button handler that cancels its dialog on any button. The shared INSTANCE is reused
 * instead of making new objects.
 */
package app.listeners;

import android.content.DialogInterface;

public final class FreeCropCancelListener implements android.content.DialogInterface.OnClickListener {
    public static final FreeCropCancelListener INSTANCE = new FreeCropCancelListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
