package com.telrania.traditionalkids.TextSticker;

import android.view.MotionEvent;

/**
 * What a touch on a sticker icon does.
 */
public interface StickerIconEvent {
    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
