package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/**
 * Stand-in for the colour picker library's OK-button callback (ColorPickerClickListener): told
 * the colour picked in the dialog and the dialog's colour slots.
 */
public interface ColorPickerClickListener {
    void onColorSelected(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
