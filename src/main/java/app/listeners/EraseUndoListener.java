package app.listeners;

import android.view.View;

import com.telrania.traditionalkids.activities.EraseCropActivity;

public class EraseUndoListener implements View.OnClickListener {


    public final EraseCropActivity activity ;

    public EraseUndoListener(EraseCropActivity activity) {
        this.activity = activity;

    }
    @Override
    public void onClick(View view) {
        activity.selectTool(5);
        activity.brushOptionsLayout.setVisibility(View.GONE);
        activity.targetOptionsLayout.setVisibility(View.GONE);
        // During a touch gesture the click still selects the tool and hides both panels but
        // leaves the history unchanged.
        if (this.activity.touchState == 0) {
            this.activity.modified = false;
            int index = this.activity.undoPaths.size();
            if (index != 0) {
                // Undoing the only remaining step leaves the undo list empty, so the button is
                // disabled.
                if (index == 1) {
                    activity.undoButton.setEnabled(false);
                }
                // Move the last step from the undo lists to the redo lists
                index--;
                // The four lists run in parallel; remove the same index from each so modes, paths,
                // sizes and offsets stay aligned.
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
