/*
 * Down and move default to doing nothing, so an action needs only onActionUp. Each call receives
 * the sticker view to act on.
 */
package com.telrania.traditionalkids.TextSticker;

import android.view.MotionEvent;

/**
 * What a touch on a sticker icon does.
 */
public interface StickerIconEvent {
    default void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    default void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    void onActionUp(StickerView stickerView, MotionEvent event);
}
