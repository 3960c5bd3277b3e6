/*
 * Base of sticker layers. Subclasses supply the size and the drawing, while the shared matrix
 * places them. Corners, centre and hit tests all map through that matrix.
 */
package com.telrania.traditionalkids.TextSticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * A layer of the sticker view: drawn through its matrix, hit-tested through the inverse.
 */
public abstract class Sticker {
    public final Matrix matrix = new Matrix();

    public abstract void draw(Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    /** Corners mapped to view coordinates: lt, rt, lb, rb as x,y pairs. */
    public float[] getMappedCorners() {
        // Corners come from the unscaled size, so they follow any rotation, scale or flip held in
        // matrix.
        float[] pts = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(pts);
        return pts;
    }

    public PointF getMappedCenter() {
        float[] pt = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(pt);
        return new PointF(pt[0], pt[1]);
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A non-invertible matrix, such as one scaled to zero, makes every point a miss.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] pt = {x, y};
        inverse.mapPoints(pt);
        return pt[0] >= 0 && pt[1] >= 0 && pt[0] <= getWidth() && pt[1] <= getHeight();
    }
}
