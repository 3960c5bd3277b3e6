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
                a.resetViews();
                // The editor is shown only once an edited bitmap exists. Otherwise only the tab
                // changes.
                if (a.editedBitmap != null) {
                    a.editContainer.setVisibility(View.VISIBLE);
                    a.editPanel.setVisibility(View.VISIBLE);
                    a.bottomLayout.setVisibility(View.VISIBLE);
                    a.doneButton.setImageResource(R.drawable.drawable_done);
                    a.editorView.setSourceBitmap(a.editedBitmap);
                }
                break;
            }
            case 1: {
                a.selectTab(1);
                a.resetViews();
                //Borders
                a.effectType = "borders";
                // Only one view takes touch at a time: borders move the main image, while bokeh
                // and lighting move the overlay.
                a.mainImage.setOnTouchListener(a.touchListener);
                a.overlayImage.setOnTouchListener(null);
                break;
            }
            case 2: {
                a.selectTab(2);
                a.resetViews();
                //Bokeh
                a.effectType = "bokeh";
                a.mainImage.setOnTouchListener(null);
                a.overlayImage.setOnTouchListener(a.touchListener);
                break;
            }
            case 3: {
                a.selectTab(3);
                a.resetViews();
                //Light
                a.effectType = "lighting";
                a.mainImage.setOnTouchListener(null);
                a.overlayImage.setOnTouchListener(a.touchListener);
                break;
            }
            case 4: {
                // With the edit panel open, this applies the edit instead of saving.
                if (a.editPanel.getVisibility() == View.VISIBLE) {
                    a.editedBitmap = a.editorView.getEditedBitmap();
                    a.mainImage.setImageBitmap(a.editedBitmap);
                    a.resetViews();
                } else {
                    a.saveLayout.setDrawingCacheEnabled(true);
                    // The cache is copied before it is disabled, because disabling the drawing
                    // cache releases its bitmap.
                    Bitmap bitmap = Bitmap.createBitmap(a.saveLayout.getDrawingCache());
                    a.saveLayout.setDrawingCacheEnabled(false);
                    a.saveTask = new FileSaveTask(a, new ActionHandler(a));
                    a.saveTask.execute(bitmap);
                }
                break;
            }
            case 5: {
                // effectType must be set before this runs, since calling equalsIgnoreCase on null
                // throws.
                if (a.effectType.equalsIgnoreCase("borders"))
                    a.borderLayout.setBackground(null);
                else
                    a.overlayImage.setImageBitmap(null);
            }
            // Case 5 falls through to this, so clearing an effect also hides the remove layout.
            case 6:
                a.removeLayout.setVisibility(View.GONE);
                break;
            case 7:
                a.bottomLayout.setVisibility(View.VISIBLE);
                a.optionsLayout.setVisibility(View.VISIBLE);
                break;
            default:
                a.optionsLayout.setVisibility(View.GONE);
                a.bottomLayout.setVisibility(View.GONE);
        }
    }
}
