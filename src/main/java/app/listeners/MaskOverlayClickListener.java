/*
 * Switches EraseCropActivity to mode 2, which shows the current edit over a green-tinted copy of
 * the original. It selects tool 3, hides both the brush and the target option panels and sets the
 * brush view to mode 1.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.telrania.traditionalkids.activities.EraseCropActivity;

public class MaskOverlayClickListener implements View.OnClickListener {
    public final EraseCropActivity activity;

    public MaskOverlayClickListener(final EraseCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.selectTool(3);
        this.activity.brushOptionsLayout.setVisibility(View.GONE);
        this.activity.targetOptionsLayout.setVisibility(View.GONE);
        // The composite is built only when currentMode is not already 2, so repeated clicks do not
        // stack more tint. The snapshot of currentBitmap is drawn last, on top of the original.
        if (this.activity.currentMode != 2) {
            // draw the original with a green tint under the edited bitmap
            final Bitmap copy = this.activity.currentBitmap.copy(this.activity.currentBitmap.getConfig(), false);
            this.activity.drawCanvas.drawBitmap(this.activity.originalBitmap, 0.0f, 0.0f, null);
            // An alpha of 150 out of 255 lays about 59 percent green over the original, leaving it
            // partly visible.
            this.activity.drawCanvas.drawColor(Color.argb(150, 0, 255, 20));
            this.activity.drawCanvas.drawBitmap(copy, 0.0f, 0.0f, null);
        }
        this.activity.currentMode = 2;
        this.activity.brushView.setMode(1);
        this.activity.brushView.invalidate();
    }
}
