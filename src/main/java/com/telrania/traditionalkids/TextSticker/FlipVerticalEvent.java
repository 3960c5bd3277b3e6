/*
 * Fires on finger lift; passing false to flipCurrentSticker selects the top-to-bottom mirror.
 */
package com.telrania.traditionalkids.TextSticker;

import android.view.MotionEvent;

/** Mirrors the selected sticker top to bottom. */
public class FlipVerticalEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.flipCurrentSticker(false);
    }
}
