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
 * AlertDialog builder whose view is a vertical layout holding the picker view, the lightness
 * slider and the alpha slider the caller adds, with five initial colour slots.
 */
public class ColorPickerDialogBuilder {
    public final AlertDialog.Builder alertBuilder;
    public final LinearLayout pickerContainer;
    public final ColorPickerView colorPickerView;
    public LightnessSlider lightnessSlider;
    public AlphaSlider alphaSlider;
    public final Integer[] initialColors = new Integer[5];

    /**
     * The constructor is public and takes only the context in this stub; the library's builder is
     * made through ColorPickerDialogBuilder.with.
     */
    public ColorPickerDialogBuilder(Context context) {
        alertBuilder = new AlertDialog.Builder(context);
        pickerContainer = new LinearLayout(context);
        pickerContainer.setOrientation(LinearLayout.VERTICAL);
        colorPickerView = new ColorPickerView(context);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, context.getResources().getDisplayMetrics());
        pickerContainer.addView(colorPickerView, new LinearLayout.LayoutParams(-1, size));
        alertBuilder.setView(pickerContainer);
    }

    /** A dimension resource in pixels. */
    public static int getDimensionAsPx(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    /** Index of the last filled colour slot (0 if none). */
    public int getStartOffset(Integer[] colors) {
        int index = 0;
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] != null) {
                index = i;
            }
        }
        return index;
    }

    /** Colour of the last filled slot, white if none. */
    public int getStartColor(Integer[] colors) {
        Integer color = colors[getStartOffset(colors)];
        return color == null ? -1 : color;
    }
}
