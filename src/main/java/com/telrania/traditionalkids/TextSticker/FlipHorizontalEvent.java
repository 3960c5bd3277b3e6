/*
 * Fires on finger lift; passing true to flipCurrentSticker selects the left-to-right mirror.
 */
package com.telrania.traditionalkids.TextSticker;

import android.view.MotionEvent;

/** Mirrors the selected sticker left to right. */
public class FlipHorizontalEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.flipCurrentSticker(true);
    }
}
