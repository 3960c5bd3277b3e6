/*
 * Cancels the dialog on any button press, ignoring which button; INSTANCE is one shared listener
 * for every dialog that uses it.
 */
package app.listeners;

import android.content.DialogInterface;

public final class DialogCancelListener2 implements DialogInterface.OnClickListener {
    public static final DialogCancelListener2 INSTANCE = new DialogCancelListener2();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
