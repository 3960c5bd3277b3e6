/*
 * Undo button handler for the newer erase screen. It selects tool 5 and hides the brush and auto
 * panels, then, when no touch gesture is active, moves the newest step from the four parallel undo
 * lists onto the matching redo lists, enables redo and redraws the canvas. A click during a
 * gesture only changes the tool and panels.
 */
package app.listeners;

import android.view.View;

import com.telrania.traditionalkids.activities.NewEraseCropActivity;

public class NewEraseUndoListener implements View.OnClickListener {


    public final NewEraseCropActivity activity ;

    public NewEraseUndoListener(NewEraseCropActivity activity) {
        this.activity = activity;

    }
    @Override
    public void onClick(View view) {
        activity.selectTool(5);
        activity.brushOptionsLayout.setVisibility(View.GONE);
        activity.autoOptionsLayout.setVisibility(View.GONE);
        // History changes only in touchState 0; for example, with two undo steps index becomes 1,
        // the second step moves, and undo stays enabled.
        if (this.activity.touchState == 0) {
            this.activity.modified = false;
            int index = this.activity.undoPaths.size();
            if (index != 0) {
                if (index == 1) {
                    activity.undoButton.setEnabled(false);
                }
                // Move the last step from the undo lists to the redo lists
                index--;
                activity.redoModes.add(activity.undoModes.remove(index));
                activity.redoPaths.add(activity.undoPaths.remove(index));
                activity.redoSizes.add(activity.undoSizes.remove(index));
                activity.redoOffsets.add(activity.undoOffsets.remove(index));
                if (!activity.redoButton.isEnabled()) {
                    activity.redoButton.setEnabled(true);
                }
                activity.refreshCanvas(false);
            }
        }
    }
}
