/*
 * Finishes the new erase-crop screen. It applies the pending edits and hands the result bitmap to
 * a background BitmapProcessTask. When the task reports a saved path, that path goes back to the
 * caller and the screen closes. The bitmap travels through the static
 * NewEraseCropActivity.sharedBitmap.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.telrania.traditionalkids.activities.NewEraseCropActivity;

import app.tasks.BitmapProcessTask;

public class NewEraseCropApplyListener implements View.OnClickListener {

    public final NewEraseCropActivity activity;

    public NewEraseCropApplyListener(NewEraseCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.selectTool(7);
        activity.brushOptionsLayout.setVisibility(View.GONE);
        activity.autoOptionsLayout.setVisibility(View.GONE);
        // In mode 2 the canvas is repainted as three layers: the original image, a translucent
        // green wash at alpha 150 of 255, and the applied edit bitmap on top.
        if (activity.mode == 2) {
            activity.refreshCanvas(true);
            activity.applyChanges();
            // A read-only copy of the applied bitmap is taken before canvas is drawn over.
            Bitmap copy = activity.editBitmap.copy(activity.editBitmap.getConfig(), false);
            activity.canvas.drawBitmap(activity.originalBitmap, 0.0f, 0.0f, null);
            activity.canvas.drawColor(Color.argb(150,0,255,20));
            activity.canvas.drawBitmap(copy, 0.0f, 0.0f, null);
        } else {
            activity.applyChanges();
        }
        NewEraseCropActivity.sharedBitmap = activity.resultBitmap;
        // The task is kept on the activity under the key "main".
        activity.processTask = new BitmapProcessTask(activity, "main", new BitmapProcessTask.ImageLoadCallback() {
            @Override
            public void onProcessed(String path) {
                // The saved file path goes back under the IMAGE_PATH extra with RESULT_OK; the
                // activity closes only after processing has finished.
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("android.intent.extra.IMAGE_PATH", path));
                activity.finish();
            }
        });
        activity.processTask.execute(NewEraseCropActivity.sharedBitmap);
    }
}
