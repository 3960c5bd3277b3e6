/*
 * Each icon holds its drawable, its corner index, the action run when it is touched, and its
 * current centre x, y. Drawing and hit tests both work around that centre.
 */
package com.telrania.traditionalkids.TextSticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * An icon drawn at one corner of the selected sticker: 0 left-top, 1 right-top, 2 left-bottom,
 * 3 right-bottom.
 */
public class StickerIcon {
    public static final float RADIUS = 30f;

    public final Drawable drawable;
    public final int position;
    public StickerIconEvent iconEvent;
    public float x;
    public float y;

    public StickerIcon(Drawable drawable, int position) {
        this.drawable = drawable;
        this.position = position;
    }

    public void draw(Canvas canvas) {
        drawable.setBounds((int) (x - RADIUS), (int) (y - RADIUS), (int) (x + RADIUS), (int) (y + RADIUS));
        drawable.draw(canvas);
    }

    public boolean contains(float px, float py) {
        float dx = px - x;
        float dy = py - y;
        // Compares squared distances, so the hit circle's radius is RADIUS times √1.5, about 37 px
        // when RADIUS is 30.
        return dx * dx + dy * dy <= RADIUS * RADIUS * 1.5f;
    }
}
