/*
 * Handles the effects screen's buttons, with kind picking the action. Kinds 0 to 3 switch tabs:
 * each selects its tab and hides all panels first, then either shows the GL filter preview or sets
 * effectType and reloads content for borders, bokeh or lighting. Kind 4 either bakes the filter
 * into currentBitmap or saves a snapshot of the preview through a FileSaveTask. The remaining
 * kinds clear a layer or show and hide the alpha and remove panels.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.view.View;

import com.telrania.traditionalkids.R;
import com.telrania.traditionalkids.activities.EffectsActivity;

import app.bitmap.ActionHandler;
import app.image.FileSaveTask;

public final class EffectsClickListener implements View.OnClickListener {
    public final int kind;
    public final EffectsActivity activity;

    public EffectsClickListener(EffectsActivity activity, int kind) {
        this.kind = kind;
        switch (kind) {
            case 0:
                this.activity = activity;
                break;
            default:
                this.activity = activity;
        }
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                activity.selectTab(0);
                activity.hideAllPanels();
                // Without a loaded bitmap the tab stays empty, since the renderer has no image to
                // show.
                if (activity.currentBitmap != null) {
                    activity.glSurface.setVisibility(View.VISIBLE);
                    activity.effectsList.setVisibility(View.VISIBLE);
                    activity.lineLabel.setVisibility(View.VISIBLE);
                    activity.doneButton.setImageResource(R.drawable.drawable_done);
                    activity.glRenderer.setImage(activity.currentBitmap);
                }
                break;
            }
            case 1: {
                activity.selectTab(1);
                activity.hideAllPanels();
                //Borders
                activity.effectType = "borders";
                activity.loadContent();
                // Borders are dragged on the main view; bokeh and lighting give the touch listener
                // to the bokeh view instead, so only one view reacts at a time.
                activity.mainBitmapView.setOnTouchListener(activity.touchListener);
                activity.bokehBitmapView.setOnTouchListener(null);
                break;
            }
            case 2: {
                activity.selectTab(2);
                activity.hideAllPanels();
                //Bokeh
                activity.effectType = "bokeh";
                activity.loadContent();
                activity.mainBitmapView.setOnTouchListener(null);
                activity.bokehBitmapView.setOnTouchListener(activity.touchListener);
                break;
            }
            case 3: {
                activity.selectTab(3);
                activity.hideAllPanels();
                //Light
                activity.effectType = "lighting";
                activity.loadContent();
                activity.mainBitmapView.setOnTouchListener(null);
                activity.bokehBitmapView.setOnTouchListener(activity.touchListener);
                break;
            }
            case 4: {
                // A visible effects list means the filter tab is open, so Done keeps the filtered
                // bitmap as the main image. Otherwise the composed preview is captured from the
                // drawing cache, which must be on while the bitmap is created, and then saved.
                if (activity.effectsList.getVisibility() == View.VISIBLE) {
                    activity.currentBitmap = activity.glRenderer.getBitmapWithFilterApplied();
                    activity.mainBitmapView.setImageBitmap(activity.currentBitmap);
                    activity.hideAllPanels();
                } else {
                    activity.previewContainer.setDrawingCacheEnabled(true);
                    Bitmap bitmap = Bitmap.createBitmap(activity.previewContainer.getDrawingCache());
                    activity.previewContainer.setDrawingCacheEnabled(false);
                    activity.loadTask = new FileSaveTask(activity, new ActionHandler(activity));
                    activity.loadTask.execute(bitmap);
                }
                break;
            }
            case 5: {
                // No break: after clearing the border background or the bokeh image, control falls
                // into kind 6 and also hides removeLayout.
                if (activity.effectType.equalsIgnoreCase("borders"))
                    activity.borderBitmapView.setBackground(null);
                else
                    activity.bokehBitmapView.setImageBitmap(null);
            }
            case 6:
                activity.removeLayout.setVisibility(View.GONE);
                break;
            case 7:
                activity.lineLabel.setVisibility(View.VISIBLE);
                activity.alphaPanel.setVisibility(View.VISIBLE);
                break;
            // Kinds 8 and up hide the alpha panel and its label, undoing kind 7.
            default:
                activity.alphaPanel.setVisibility(View.GONE);
                activity.lineLabel.setVisibility(View.GONE);
        }
    }
}
