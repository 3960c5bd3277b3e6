package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/**
 * Stand-in for the colour picker library's positive-button listener of its dialog builder:
 * hands the picker view's current colour to the code's ColorPickerClickListener.
 */
public class PositiveButtonListener implements DialogInterface.OnClickListener {
    public final ColorPickerDialogBuilder builder;
    public final ColorPickerClickListener listener;

    public PositiveButtonListener(ColorPickerDialogBuilder builder, ColorPickerClickListener listener) {
        this.builder = builder;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.onColorSelected(dialog, builder.colorPickerView.getSelectedColor(), builder.colorPickerView.initialColors);
    }
}
