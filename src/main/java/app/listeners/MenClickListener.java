/*
 * Handles the men screen's buttons by kind: kinds 0 to 3 hide or show the macho layer, help image
 * and alpha layout, and any other kind saves the composed picture. Saving hides sticker borders,
 * snapshots saveLayer from its drawing cache and passes the bitmap to a FileSaveTask reporting to
 * a MenResultListener.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.view.View;

import com.telrania.traditionalkids.activities.MenActivity;

import app.drawing.StickerView2;
import app.image.FileSaveTask;

public final class MenClickListener implements View.OnClickListener {
    public final int kind;
    public final MenActivity activity;

    public MenClickListener(MenActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                activity.machoLayer.setVisibility(View.GONE);
                break;
            }
            case 1: {
                activity.helpImage.setVisibility(View.GONE);
                break;
            }
            case 2: {
                activity.helpImage.setVisibility(View.VISIBLE);
                break;
            }
            case 3: {
                activity.alphaLayout.setVisibility(View.GONE);
                break;
            }
            default: {
                // hide sticker borders so they are not part of the saved image
                for (int i = 0; i < activity.stickersLayer.getChildCount(); i++) {
                    // Every child of stickersLayer is cast to StickerView2, so the layer must hold
                    // only those views.
                    StickerView2 v2 = (StickerView2) activity.stickersLayer.getChildAt(i);
                    if (v2.getBorderVisibility())
                        v2.setBorderVisibility(false);
                }
                // The cache is turned on before the bitmap is made from it and off after the task
                // starts.
                activity.saveLayer.setDrawingCacheEnabled(true);
                activity.loadTask = new FileSaveTask(activity, new MenResultListener(activity, 0));
                activity.loadTask.execute(Bitmap.createBitmap(activity.saveLayer.getDrawingCache()));
                activity.saveLayer.setDrawingCacheEnabled(false);
                break;
            }
        }
    }
}
