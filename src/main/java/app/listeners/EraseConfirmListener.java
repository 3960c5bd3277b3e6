/*
 * Resets the erase screen to its starting image on confirm: it clears the history, redraws the
 * original onto the drawing canvas, replaces the edited bitmap with a fresh mutable copy of the
 * original, repaints, disables undo and redo, and marks the work as unmodified.
 */
package app.listeners;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.telrania.traditionalkids.activities.EraseCropActivity;

public class EraseConfirmListener implements DialogInterface.OnClickListener {


    public final EraseCropActivity activity ;

    public EraseConfirmListener(EraseCropActivity activity) {
        this.activity = activity;

    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.clearHistory();
        activity.drawCanvas.drawBitmap(activity.originalBitmap, 0, 0, null);
        Bitmap edited = activity.editedBitmap;
        if (edited != null) {
            // Recycling frees the old edited bitmap's pixel memory before its reference is
            // replaced.
            edited.recycle();
            activity.editedBitmap = null;
        }
        activity.editedBitmap = activity.originalBitmap.copy(activity.originalBitmap.getConfig(), true);
        activity.canvasView.invalidate();
        activity.undoButton.setEnabled(false);
        activity.redoButton.setEnabled(false);
        activity.modified = false;
    }
}
