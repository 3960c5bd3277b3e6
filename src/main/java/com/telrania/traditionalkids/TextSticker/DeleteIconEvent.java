/*
 * Acts only on finger lift; down and move keep the interface's empty defaults.
 */
package com.telrania.traditionalkids.TextSticker;

import android.view.MotionEvent;

/** Removes the selected sticker. */
public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }
}
