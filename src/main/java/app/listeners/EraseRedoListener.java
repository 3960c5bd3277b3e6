/*
 * Redo button handler for the erase screen. It selects tool 6 and hides the option panels, then,
 * if no touch gesture is active, moves the newest undone step from the activity's four parallel
 * redo lists back onto the four undo lists and redraws the canvas. The four lists must stay the
 * same length, since one index serves all of them.
 */
package app.listeners;

import android.view.View;

import com.telrania.traditionalkids.activities.EraseCropActivity;

public class EraseRedoListener implements View.OnClickListener {

    public final EraseCropActivity activity ;

    public EraseRedoListener(EraseCropActivity activity) {
        this.activity = activity;

    }
    @Override
    public void onClick(View view) {
        activity.selectTool(6);
        activity.brushOptionsLayout.setVisibility(View.GONE);
        activity.targetOptionsLayout.setVisibility(View.GONE);
        // Ignored while a touch gesture is in progress.
        if (this.activity.touchState == 0) {
            this.activity.modified = false;
            int index = this.activity.redoPaths.size();

            if (index != 0) {
                // With one entry left this is the last step to redo, so the redo button is
                // disabled first; for example, size 1 gives index 0 and leaves the redo lists
                // empty.
                if (index == 1) {
                    activity.redoButton.setEnabled(false);
                }
                // Move the last undone step back to the undo lists
                index--;
                activity.undoModes.add(activity.redoModes.remove(index));
                activity.undoPaths.add(activity.redoPaths.remove(index));
                activity.undoSizes.add(activity.redoSizes.remove(index));
                activity.undoOffsets.add(activity.redoOffsets.remove(index));
                if (!activity.undoButton.isEnabled()) {
                    activity.undoButton.setEnabled(true);
                }
                activity.refreshCanvas(false);
            }
        }
    }
}
