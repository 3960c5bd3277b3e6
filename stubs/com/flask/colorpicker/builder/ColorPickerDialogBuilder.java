package com.flask.colorpicker.builder;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.slider.AlphaSlider;
import com.flask.colorpicker.slider.LightnessSlider;

/**
 * Stand-in for the colour picker library's dialog builder (ColorPickerDialogBuilder): an
 * AlertDialog builder (a) whose view is a vertical layout (b) holding the picker view (c), the
 * lightness slider (d) and the alpha slider (e) the caller adds, with five initial colour slots (g).
 */
public class ColorPickerDialogBuilder {
    public final AlertDialog.Builder a;
    public final LinearLayout b;
    public final ColorPickerView c;
    public LightnessSlider d;
    public AlphaSlider e;
    public final Integer[] g = new Integer[5];

    public ColorPickerDialogBuilder(Context context) {
        a = new AlertDialog.Builder(context);
        b = new LinearLayout(context);
        b.setOrientation(LinearLayout.VERTICAL);
        c = new ColorPickerView(context);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, context.getResources().getDisplayMetrics());
        b.addView(c, new LinearLayout.LayoutParams(-1, size));
        a.setView(b);
    }

    /** A dimension resource in pixels. */
    public static int a(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    /** Index of the last filled colour slot (0 if none). */
    public int c(Integer[] colors) {
        int index = 0;
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] != null) {
                index = i;
            }
        }
        return index;
    }

    /** Colour of the last filled slot, white if none. */
    public int b(Integer[] colors) {
        Integer color = colors[c(colors)];
        return color == null ? -1 : color;
    }
}
