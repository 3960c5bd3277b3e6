/*
 * Handles clicks in BgActivity, with the action code fixed at construction choosing what happens.
 * Codes 0 to 4 each close one editing panel, and codes 2 to 4 also show the text list again. Any
 * other code saves the composed image. To save, it turns off edit mode on every overlay sticker
 * and hides the text sticker's controls. It then captures saveFrame through its drawing cache and
 * passes the bitmap to a FileSaveTask, whose callback is a BgCallbackHandler of type 4.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.view.View;

import app.image.FileSaveTask;
import app.sticker.StickerView2;
import com.telrania.traditionalkids.TextSticker.StickerView;
import com.telrania.traditionalkids.activities.BgActivity;

public final class BgActionClickListener implements View.OnClickListener {
    public final BgActivity activity;
    /**
     * Picks the branch in onClick, and every value outside 0 to 4 leads to the save path.
     */
    public final int action;

    public BgActionClickListener(BgActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                activity.currentPanelDivider.setVisibility(View.GONE);
                activity.alphaPanel.setVisibility(View.GONE);
                break;
            case 1:
                this.activity.overlayPanel.setVisibility(View.GONE);
                break;
            case 2:
                activity.sizePanel.setVisibility(View.GONE);
                activity.textList.setVisibility(View.VISIBLE);
                break;
            case 3:
                activity.shadowPanel.setVisibility(View.GONE);
                activity.textList.setVisibility(View.VISIBLE);
                break;
            case 4:
                activity.opacityPanel.setVisibility(View.GONE);
                activity.textList.setVisibility(View.VISIBLE);
                break;
            default:
                // hide the sticker controls so they are not part of the saved image
                for (int index = 0; index < activity.overlayContainer.getChildCount(); ++index) {
                    // The cast requires every child of overlayContainer to be a StickerView2. Any
                    // other view type throws ClassCastException here.
                    StickerView2 childAt = (StickerView2) activity.overlayContainer.getChildAt(index);
                    childAt.inEdit = false;
                    childAt.invalidate();
                }
                // Hiding the controls and invalidating before the capture keeps the sticker frame
                // out of the saved pixels.
                StickerView stickerView = activity.stickerView;
                stickerView.hideControls = true;
                stickerView.invalidate();
                // The drawing cache must be on for getDrawingCache to return saveFrame's pixels.
                // The task gets a bitmap made from that cache by createBitmap, and the cache is
                // turned off again right after execute is called.
                activity.saveFrame.setDrawingCacheEnabled(true);
                // The task is stored on the activity. Its type 4 handler's onSaved broadcasts the
                // saved path and finishes the activity.
                activity.loadTask = new FileSaveTask(activity, new BgCallbackHandler(activity, 4));
                activity.loadTask.execute(new Bitmap[] { Bitmap.createBitmap(activity.saveFrame.getDrawingCache()) });
                activity.saveFrame.setDrawingCacheEnabled(false);
                break;
        }
    }
}
