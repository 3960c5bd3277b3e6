/*
 * Dialog button handler that cancels its dialog for any button; the static INSTANCE lets callers
 * share a single object.
 */
package app.listeners;

import android.content.DialogInterface;

public final class TraditionalCancelListener implements android.content.DialogInterface.OnClickListener {
    public static final TraditionalCancelListener INSTANCE = new TraditionalCancelListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
