/*
 * Dialog handler that resets NewEraseCropActivity to its starting image. It clears history,
 * redraws originalBitmap onto the editing canvas, replaces the backup with a fresh mutable copy of
 * the original, disables undo and redo, and forgets any picked point.
 */
package app.listeners;

import android.content.DialogInterface;

import com.telrania.traditionalkids.activities.NewEraseCropActivity;

public class EraseResetClickListener implements DialogInterface.OnClickListener {
    public final NewEraseCropActivity activity;

    public EraseResetClickListener(final NewEraseCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        this.activity.clearHistory();
        this.activity.canvas.drawBitmap(this.activity.originalBitmap, 0.0f, 0.0f, null);
        // The old backup is recycled before it is replaced, so its pixel memory is released at
        // once instead of at garbage collection.
        if (this.activity.backupBitmap != null) {
            this.activity.backupBitmap.recycle();
            this.activity.backupBitmap = null;
        }
        // copy with mutable set to true gives a separate bitmap, so later changes to the backup
        // leave originalBitmap untouched.
        this.activity.backupBitmap = this.activity.originalBitmap.copy(this.activity.originalBitmap.getConfig(), true);
        this.activity.imageView.invalidate();
        this.activity.undoButton.setEnabled(false);
        this.activity.redoButton.setEnabled(false);
        this.activity.pointSelected = false;
    }
}
