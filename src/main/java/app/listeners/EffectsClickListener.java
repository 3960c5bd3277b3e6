package app.listeners;

import android.graphics.Bitmap;
import android.view.View;

import com.telrania.traditionalkids.R;
import com.telrania.traditionalkids.activities.EffectsActivity;

import app.bitmap.ActionHandler;
import app.image.FileSaveTask;

/**
 * Kinds 0 to 3 switch tabs, 4 applies or saves, 5 and 6 remove an effect, 7 shows the options, and
 * any other value hides them.
 */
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
        EffectsActivity a = activity;
        switch (kind) {
            case 0: {
                a.selectTab(0);
                a.hideAllPanels();
                // The editor is shown only once an edited bitmap exists. Otherwise only the tab
                // changes.
                if (a.currentBitmap != null) {
                    a.glSurface.setVisibility(View.VISIBLE);
                    a.effectsList.setVisibility(View.VISIBLE);
                    a.lineLabel.setVisibility(View.VISIBLE);
                    a.doneButton.setImageResource(R.drawable.drawable_done);
                    a.glRenderer.setImage(a.currentBitmap);
                }
                break;
            }
            case 1: {
                a.selectTab(1);
                a.hideAllPanels();
                //Borders
                a.effectType = "borders";
                a.loadContent();
                // Only one view takes touch at a time: borders move the main image, while bokeh
                // and lighting move the overlay.
                a.mainBitmapView.setOnTouchListener(a.touchListener);
                a.bokehBitmapView.setOnTouchListener(null);
                break;
            }
            case 2: {
                a.selectTab(2);
                a.hideAllPanels();
                //Bokeh
                a.effectType = "bokeh";
                a.loadContent();
                a.mainBitmapView.setOnTouchListener(null);
                a.bokehBitmapView.setOnTouchListener(a.touchListener);
                break;
            }
            case 3: {
                a.selectTab(3);
                a.hideAllPanels();
                //Light
                a.effectType = "lighting";
                a.loadContent();
                a.mainBitmapView.setOnTouchListener(null);
                a.bokehBitmapView.setOnTouchListener(a.touchListener);
                break;
            }
            case 4: {
                // With the edit panel open, this applies the edit instead of saving.
                if (a.effectsList.getVisibility() == View.VISIBLE) {
                    a.currentBitmap = a.glRenderer.getBitmapWithFilterApplied();
                    a.mainBitmapView.setImageBitmap(a.currentBitmap);
                    a.hideAllPanels();
                } else {
                    a.previewContainer.setDrawingCacheEnabled(true);
                    // The cache is copied before it is disabled, because disabling the drawing
                    // cache releases its bitmap.
                    Bitmap bitmap = Bitmap.createBitmap(a.previewContainer.getDrawingCache());
                    a.previewContainer.setDrawingCacheEnabled(false);
                    a.loadTask = new FileSaveTask(a, new ActionHandler(a));
                    a.loadTask.execute(bitmap);
                }
                break;
            }
            case 5: {
                // effectType must be set before this runs, since calling equalsIgnoreCase on null
                // throws.
                if (a.effectType.equalsIgnoreCase("borders"))
                    a.borderBitmapView.setBackground(null);
                else
                    a.bokehBitmapView.setImageBitmap(null);
            }
            // Case 5 falls through to this, so clearing an effect also hides the remove layout.
            case 6:
                a.removeLayout.setVisibility(View.GONE);
                break;
            case 7:
                a.lineLabel.setVisibility(View.VISIBLE);
                a.alphaPanel.setVisibility(View.VISIBLE);
                break;
            default:
                a.alphaPanel.setVisibility(View.GONE);
                a.lineLabel.setVisibility(View.GONE);
        }
    }
}
