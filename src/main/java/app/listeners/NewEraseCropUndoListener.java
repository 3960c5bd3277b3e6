/*
 * Undoes the last erase-crop edit by moving the newest entry of four parallel undo lists (mask,
 * source bitmap, path, lasso path) onto the matching redo lists, then redrawing. All four lists
 * are indexed by undoSources' last index, so they must stay the same length.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.view.View;

import com.telrania.traditionalkids.activities.NewEraseCropActivity;

public class NewEraseCropUndoListener implements View.OnClickListener {
    public final NewEraseCropActivity activity;

    public NewEraseCropUndoListener(NewEraseCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.selectTool(6);
        activity.brushOptionsLayout.setVisibility(View.GONE);
        activity.autoOptionsLayout.setVisibility(View.GONE);
        // Undo is ignored while a touch gesture is in progress, that is while touchState is not 0.
        if (activity.touchState == 0) {
            activity.pointSelected = false;
            int maskCount = activity.undoSources.size();
            if (maskCount != 0) {
                // Removing the only remaining entry disables undo. With 3 entries, index 2 is
                // moved and 2 entries remain.
                if (maskCount == 1) {
                    activity.undoButton.setEnabled(false);
                }
                int size = maskCount - 1;
                Bitmap m1 = activity.undoMasks.remove(size);
                activity.redoMasks.add(m1);
                Bitmap srcBM = activity.undoSources.remove(size);
                activity.redoSources.add(srcBM);
                Path p1 = activity.undoPaths.remove(size);
                activity.redoPaths.add(p1);
                Path p2 = activity.undoLassoPaths.remove(size);
                activity.redoLassoPaths.add(p2);
                // Any undone entry can be redone, so redo is enabled if it was off.
                if (!activity.redoButton.isEnabled()) {
                    activity.redoButton.setEnabled(true);
                }
                activity.refreshCanvas(false);
            }
        }
    }
}
