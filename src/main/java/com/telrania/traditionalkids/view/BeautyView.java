/*
 * Paints a colour onto a photo by keeping the photo's pixels in an int array and a per-pixel
 * boolean mask of the same size. Touches are mapped from view to bitmap coordinates through the
 * inverse of the fit matrix. Each stroke stamps discs into the mask, and compose rebuilds only the
 * changed rectangle of the result bitmap, which onDraw scales into the view. colorPath and
 * removePath only record the finger's route; the colour itself comes from the mask. setBitmap must
 * run before touches do anything.
 */
package com.telrania.traditionalkids.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Shows the photo fitted in the view; the finger lays a translucent colour (foundation or hair) on
 * it along colorPath, or wipes the colour along removePath in remove mode. Resetting colorPath
 * clears the colour. getBitmap() gives the photo with the colour, computed on its pixels.
 */
public class BeautyView extends View {
    public boolean removeMode;
    public boolean showRemove;
    /**
     * The override clears the mask after the path resets; clearMask does nothing until a bitmap
     * has created the mask.
     */
    public final Path colorPath = new Path() {
        @Override
        public void reset() {
            super.reset();
            clearMask();
        }
    };
    public final Path removePath = new Path();

    private Bitmap photo;
    private Bitmap result;
    private int[] photoPixels;
    private boolean[] mask;
    private int width, height;
    /**
     * Only the RGB channels are used; each pixel keeps the photo's own alpha.
     */
    private int color = 0xFFE0AC69;
    private final Matrix fitMatrix = new Matrix();
    private final Matrix touchMatrix = new Matrix();
    private float lastX, lastY;

    public BeautyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        photo = bitmap;
        // Compared before width and height are overwritten: a new photo of the same size keeps the
        // painted mask, while any other size starts with an empty one.
        boolean sameSize = mask != null && bitmap.getWidth() == width && bitmap.getHeight() == height;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        photoPixels = new int[width * height];
        bitmap.getPixels(photoPixels, 0, width, 0, 0, width, height);
        if (!sameSize) {
            mask = new boolean[width * height];
        }
        // A new result bitmap each time, so a bitmap returned earlier by getBitmap no longer
        // updates.
        result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        compose(0, 0, width, height);
        updateMatrix();
        invalidate();
    }

    /** Takes a colour resource id (the palettes hold R.color ids); choosing a colour ends remove mode. */
    public void setColor(int colorRes) {
        color = ContextCompat.getColor(getContext(), colorRes);
        removeMode = false;
        if (photo != null) {
            compose(0, 0, width, height);
        }
        invalidate();
    }

    public Bitmap getBitmap() {
        return result;
    }

    private void clearMask() {
        if (mask != null) {
            mask = new boolean[width * height];
            compose(0, 0, width, height);
        }
    }

    /** Photo pixels with the colour laid at 45% where the mask is set, for the given rectangle. */
    private void compose(int left, int top, int right, int bottom) {
        int w = right - left, h = bottom - top;
        if (w <= 0 || h <= 0) return;
        int[] out = new int[w * h];
        int cr = (color >> 16) & 255, cg = (color >> 8) & 255, cb = color & 255;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = (top + y) * width + left + x, p = photoPixels[i];
                if (mask[i]) {
                    // The alpha bits are kept, and each channel moves 45% toward the colour: red
                    // 100 with colour red 224 gives 100 + 124 × 0.45 = 155.8, rounded to 156.
                    p = (p & 0xFF000000) | (mix(p >> 16, cr) << 16) | (mix(p >> 8, cg) << 8) | mix(p, cb);
                }
                out[y * w + x] = p;
            }
        }
        result.setPixels(out, 0, w, left, top, w, h);
    }

    private static int mix(int p, int c) {
        // Keeps the low 8 bits, since callers pass the pixel shifted but not masked.
        p &= 255;
        return Math.round(p + (c - p) * 0.45f);
    }

    /** Sets (or, in remove mode, clears) the mask on a disc at bitmap point (cx, cy). */
    private void stamp(float cx, float cy) {
        // Radius is 1/20 of the shorter side, at least 4; an 800×600 photo gives 30.
        int r = Math.max(4, Math.min(width, height) / 20);
        int left = Math.max(0, (int) cx - r), top = Math.max(0, (int) cy - r);
        // The +1 is needed because right and bottom are exclusive; the box is clamped to the
        // bitmap.
        int right = Math.min(width, (int) cx + r + 1), bottom = Math.min(height, (int) cy + r + 1);
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                // Distance is measured from the real (fractional) centre, not the truncated one.
                if ((x - cx) * (x - cx) + (y - cy) * (y - cy) <= r * r) {
                    mask[y * width + x] = !removeMode;
                }
            }
        }
        compose(left, top, right, bottom);
    }

    private void strokeTo(float x, float y) {
        // The step is 1/40 of the shorter side (at least 2), about half the disc radius, so the
        // discs overlap; for 600 pixels the step is 15, so a 100-pixel move gives 6 stamps.
        float step = Math.max(2, Math.min(width, height) / 40f);
        float dist = (float) Math.hypot(x - lastX, y - lastY);
        // At least one stamp, and the last one (i == n) lands exactly on the new point.
        int n = Math.max(1, (int) (dist / step));
        for (int i = 1; i <= n; i++) {
            stamp(lastX + (x - lastX) * i / n, lastY + (y - lastY) * i / n);
        }
        lastX = x;
        lastY = y;
    }

    private void updateMatrix() {
        fitMatrix.reset();
        if (photo != null && getWidth() > 0 && getHeight() > 0) {
            // Uniform scale that fits the whole photo, centred by the translation.
            float s = Math.min((float) getWidth() / width, (float) getHeight() / height);
            fitMatrix.setScale(s, s);
            fitMatrix.postTranslate((getWidth() - width * s) / 2f, (getHeight() - height * s) / 2f);
        }
        // Before a photo or a layout exists, the fit matrix stays identity, so touches map
        // one-to-one.
        fitMatrix.invert(touchMatrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (photo == null) {
            return false;
        }
        float[] pt = {event.getX(), event.getY()};
        // Converts view pixels into photo pixels for both the path and the mask.
        touchMatrix.mapPoints(pt);
        Path path = removeMode ? removePath : colorPath;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(pt[0], pt[1]);
                lastX = pt[0];
                lastY = pt[1];
                stamp(pt[0], pt[1]);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                path.lineTo(pt[0], pt[1]);
                strokeTo(pt[0], pt[1]);
                break;
            // Other actions, such as a second pointer or a cancel, are consumed without drawing.
            default:
                return true;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (result != null) {
            canvas.drawBitmap(result, fitMatrix, null);
        }
    }
}
