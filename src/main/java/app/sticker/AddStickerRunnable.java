/*
 * Captures a sticker view, a sticker and a position, and calls addStickerImmediately with them
 * when run. This lets the add be posted and happen later.
 */
package app.sticker;

import com.telrania.traditionalkids.TextSticker.Sticker;
import com.telrania.traditionalkids.TextSticker.StickerView;

/**
 * Adds a sticker once the sticker view has been laid out.
 */
public class AddStickerRunnable implements Runnable {
    public final StickerView stickerView;
    public final Sticker sticker;
    public final int position;

    public AddStickerRunnable(StickerView stickerView, Sticker sticker, int position) {
        this.stickerView = stickerView;
        this.sticker = sticker;
        this.position = position;
    }

    @Override
    public void run() {
        stickerView.addStickerImmediately(sticker, position);
    }
}
