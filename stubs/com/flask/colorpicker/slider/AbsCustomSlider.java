package com.flask.colorpicker.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.flask.colorpicker.ColorPickerView;

/**
 * Stand-in for the colour picker library's slider base: a bar with a handle at value (0..1) set
 * by touch; subclasses say what the value does to the picker.
 */
public abstract class AbsCustomSlider extends View {
    public ColorPickerView picker;
    public float value = 1f;
    public int color = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AbsCustomSlider(Context context) {
        super(context);
    }

    public void setColor(int color) {
        this.color = color;
        this.value = valueOf(color);
        invalidate();
    }

    protected abstract float valueOf(int color);

    protected abstract void apply(float value);

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(color);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(0xFF000000);
        canvas.drawRect(value * getWidth() - 4, 0, value * getWidth() + 4, getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0) {
            return false;
        }
        // Every touch action maps x across the whole view width, with no inset for the handle,
        // unlike the library's slider, which measures from its bar's offset and length.
        value = Math.max(0f, Math.min(1f, event.getX() / getWidth()));
        if (picker != null) {
            apply(value);
        }
        invalidate();
        return true;
    }
}
