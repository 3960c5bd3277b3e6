package v4;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Stand-in for the colour picker library's colour renderer: draws the picker's palette as a
 * density x density grid of cells, each in the colour the picker gives that cell.
 */
public class c_2 {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void draw(Canvas canvas, t4.c_2 picker) {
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
