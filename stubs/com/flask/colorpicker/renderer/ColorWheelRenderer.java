package com.flask.colorpicker.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.flask.colorpicker.ColorPickerView;

/**
 * Stand-in for the colour picker library's colour renderer: draws the picker's palette as a
 * density x density grid of cells, each in the colour the picker gives that cell.
 */
public class ColorWheelRenderer {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * A concrete grid drawer in this stub; the library's ColorWheelRenderer is an interface with
     * wheel-drawing implementations.
     */
    public void draw(Canvas canvas, ColorPickerView picker) {
        float cellW = picker.getWidth() / (float) picker.density;
        float cellH = picker.getHeight() / (float) picker.density;
        for (int col = 0; col < picker.density; col++) {
            for (int row = 0; row < picker.density; row++) {
                paint.setColor(picker.colorAt(col, row));
                canvas.drawRect(col * cellW, row * cellH, (col + 1) * cellW, (row + 1) * cellH, paint);
            }
        }
    }
}
