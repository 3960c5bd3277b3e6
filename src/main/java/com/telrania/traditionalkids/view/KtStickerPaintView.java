/*
 * Keeps finger strokes in view coordinates and redraws them over the sticker on every onDraw. The
 * sticker and the strokes go into one offscreen layer, where SRC_ATOP lets paint land only on the
 * sticker's opaque pixels; the brush ring is drawn after the layer is merged. Stroke colour is
 * chosen at draw time, so toggling multi-colour mode recolours every existing stroke at once.
 * strokes and undoneStrokes are public lists for undo and redo by callers; starting a new stroke
 * empties undoneStrokes.
 */
package com.telrania.traditionalkids.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a sticker bitmap (scaled down to fit, never up) and lets the finger paint strokes on its
 * opaque pixels. In single-colour mode every stroke shows the current brush colour; in
 * multi-colour mode each stroke keeps the colour it was drawn with. A ring marks the brush.
 */
public class KtStickerPaintView extends View {

    /**
     * One finger stroke in view coordinates, with the brush colour it was drawn with.
     */
    public static final class Stroke {
        public final Path path = new Path();
        /**
         * Used only in multi-colour mode; otherwise the current brush colour wins.
         */
        public final int color;

        public Stroke(int color) {
            this.color = color;
        }
    }

    public final List<Stroke> strokes = new ArrayList<>();
    public final List<Stroke> undoneStrokes = new ArrayList<>();

    private Bitmap bitmap;
    private int brushColor = Color.BLACK;
    private boolean multiColorMode;
    private boolean brushVisible;
    private float brushX;
    private float brushY;
    /**
     * 16 dp in pixels, so a density of 2 gives 32 pixels; the ring is drawn at half this as its
     * radius.
     */
    private final float brushSize;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();

    public KtStickerPaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        brushSize = 16 * getResources().getDisplayMetrics().density;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(brushSize);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        // Paint lands only where the sticker already has pixels.
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeWidth(2);
        brushPaint.setColor(Color.GRAY);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // requestLayout is needed so that onMeasure sizes the view to the new bitmap.
        requestLayout();
        invalidate();
    }

    public void setBrushColor(int color) {
        brushColor = color;
        invalidate();
    }

    public int getBrushColor() {
        return brushColor;
    }

    public void setMultiColorMode(boolean multiColorMode) {
        this.multiColorMode = multiColorMode;
        invalidate();
    }

    public boolean isMultiColorMode() {
        return multiColorMode;
    }

    public void setBrushVisibility(boolean visible) {
        brushVisible = visible;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (bitmap == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // With no limit, the bitmap's own size is the limit; otherwise the spec size is treated as
        // a maximum, whether the mode is exactly or at most.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? bitmap.getWidth() : MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? bitmap.getHeight() : MeasureSpec.getSize(heightMeasureSpec);
        // Capped at 1 so the sticker never grows; a 1000×500 sticker in 600 pixels of width gives
        // 0.6, measured as 600×300.
        float scale = Math.min(1f, Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight()));
        setMeasuredDimension(Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        // The layer keeps SRC_ATOP compositing against the sticker alone, not against whatever
        // lies behind the view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        bounds.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(bitmap, null, bounds, null);
        for (Stroke stroke : strokes) {
            strokePaint.setColor(multiColorMode ? stroke.color : brushColor);
            canvas.drawPath(stroke.path, strokePaint);
        }
        // The layer is merged before the ring is drawn, so the ring is not clipped to the sticker.
        canvas.restoreToCount(layer);
        if (brushVisible) {
            canvas.drawCircle(brushX, brushY, brushSize / 2, brushPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        brushX = event.getX();
        brushY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                Stroke stroke = new Stroke(brushColor);
                stroke.path.moveTo(brushX, brushY);
                // A zero-length segment, so a tap still draws a round dot with the round cap.
                stroke.path.lineTo(brushX, brushY);
                strokes.add(stroke);
                // A new stroke ends what redo could bring back.
                undoneStrokes.clear();
                brushVisible = true;
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (!strokes.isEmpty()) strokes.get(strokes.size() - 1).path.lineTo(brushX, brushY);
                break;
            // Lift and cancel only move the ring; it stays visible until
            // setBrushVisibility(false).
            default:
                break;
        }
        invalidate();
        return true;
    }
}
