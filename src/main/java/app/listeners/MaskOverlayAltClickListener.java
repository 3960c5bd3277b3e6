/*
 * Switches NewEraseCropActivity to mode 2, which shows the current edit over a green-tinted copy
 * of the original. It selects tool 3, hides both option panels and sets the brush view to mode 1.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.telrania.traditionalkids.activities.NewEraseCropActivity;

public class MaskOverlayAltClickListener implements View.OnClickListener {
    public final NewEraseCropActivity activity;

    public MaskOverlayAltClickListener(final NewEraseCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.selectTool(3);
        this.activity.brushOptionsLayout.setVisibility(View.GONE);
        this.activity.autoOptionsLayout.setVisibility(View.GONE);
        // The composite is built only when entering mode 2, so repeated clicks do not stack more
        // tint. The snapshot of editBitmap is drawn last, on top of the original.
        if (this.activity.mode != 2) {
            // draw the original with a green tint under the edited bitmap
            final Bitmap copy = this.activity.editBitmap.copy(this.activity.editBitmap.getConfig(), false);
            this.activity.canvas.drawBitmap(this.activity.originalBitmap, 0.0f, 0.0f, null);
            // An alpha of 150 out of 255 lays about 59 percent green over the original, leaving it
            // partly visible.
            this.activity.canvas.drawColor(Color.argb(150, 0, 255, 20));
            this.activity.canvas.drawBitmap(copy, 0.0f, 0.0f, null);
        }
        // Other NewEraseCropActivity handlers call refreshCanvas when they leave mode 2.
        this.activity.mode = 2;
        this.activity.brushView.setMode(1);
        this.activity.brushView.invalidate();
    }
}
