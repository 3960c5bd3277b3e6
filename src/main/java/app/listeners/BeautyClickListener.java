/*
 * Handles clicks on the beauty screen, with the behaviour fixed by the type given at construction:
 * type 0 saves the displayed bitmap with a background FileSaveTask, and any other type hides the
 * strength seek bar and puts the unprocessed bitmap back on the view.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.view.View;

import app.bitmap.ActionHandler;
import app.image.FileSaveTask;

import com.telrania.traditionalkids.activities.BeautyActivity;

public final class BeautyClickListener implements View.OnClickListener {

    public final BeautyActivity activity;
    public final int type;

    public BeautyClickListener(BeautyActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.type == 0) {
            // The task is stored on the activity's loadTask field.
            activity.loadTask = new FileSaveTask(activity, new ActionHandler(activity));
            activity.loadTask.execute(new Bitmap[]{activity.beautyView.getBitmap()});
            return;
        }
        // Restore the unprocessed bitmap
        activity.beautySeekBar.setVisibility(View.GONE);
        Bitmap bitmap = activity.originalBitmap;
        if (bitmap != null) {
            activity.beautyView.setBitmap(bitmap);
        }
    }
}
