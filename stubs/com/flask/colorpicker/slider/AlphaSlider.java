package com.flask.colorpicker.slider;

import android.content.Context;
import android.graphics.Color;

/**
 * Stand-in for the colour picker library's AlphaSlider: sets the picked colour's opacity.
 */
public class AlphaSlider extends AbsCustomSlider {
    public AlphaSlider(Context context) {
        super(context);
    }

    @Override
    protected float valueOf(int color) {
        return Color.alpha(color) / 255f;
    }

    @Override
    protected void apply(float value) {
        picker.setAlphaValue(value);
    }
}
