/*
 * Cancels the dialog when its button is clicked; the activity passed to the constructor is not
 * kept.
 */
package app.listeners;

import android.content.DialogInterface;

import com.telrania.traditionalkids.activities.NewEraseCropActivity;

public class NewEraseCropCancelListener implements DialogInterface.OnClickListener {

    public NewEraseCropCancelListener(NewEraseCropActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
