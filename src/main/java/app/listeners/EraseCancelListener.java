/*
 * Dialog button handler for the erase screen that only cancels the dialog; it keeps no reference
 * to the activity passed in.
 */
package app.listeners;

import android.content.DialogInterface;

import com.telrania.traditionalkids.activities.EraseCropActivity;

public class EraseCancelListener implements DialogInterface.OnClickListener {



    public EraseCancelListener(EraseCropActivity activity) {
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.cancel();

    }
}
