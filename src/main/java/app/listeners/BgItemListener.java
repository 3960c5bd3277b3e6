/*
 * Holds a BgActivity as a StickerView2.OnStickerListener, and the class declares no methods
 * besides its constructor.
 */
package app.listeners;

import app.sticker.StickerView2;
import com.telrania.traditionalkids.activities.BgActivity;

public class BgItemListener implements StickerView2.OnStickerListener {
    public final BgActivity activity;

    public BgItemListener(final BgActivity activity) {
        this.activity = activity;
    }
}
