/*
 * Draws an overlay picked by mode from public fields set by the erase screens.
 */
package com.telrania.traditionalkids.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay of the erase screens: mode 1 the brush circle (shifted up by offset), 3 the lasso
 * preview path, 4 a target mark at the tapped point, other modes nothing.
 */
public class BrushView extends View {

    public final Path path = new Path();
    public float offset;
    /**
     * -1 means no point yet; modes 1 and 4 draw nothing until setPoint is called.
     */
    public float x = -1;
    public float y = -1;
    public float size = 40;
    public int mode = 1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.RED);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPoint(float x, float y) {
        this.x = x;
        this.y = y;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The lasso path is drawn whether or not a point is set.
        if (mode == 3) {
            canvas.drawPath(path, paint);
        } else if (x >= 0 && mode == 1) {
            // The ring sits offset above the finger so it is not hidden by it, and the small
            // circle marks the actual touch point.
            canvas.drawCircle(x, y - offset, size / 2, paint);
            canvas.drawCircle(x, y, 4, paint);
        } else if (x >= 0 && mode == 4) {
            canvas.drawLine(x - 20, y, x + 20, y, paint);
            canvas.drawLine(x, y - 20, x, y + 20, paint);
        }
    }
}
