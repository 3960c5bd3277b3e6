package com.flask.colorpicker.slider;

import android.content.Context;
import android.graphics.Color;

/**
 * Stand-in for the colour picker library's LightnessSlider: sets the picked colour's lightness.
 */
public class LightnessSlider extends AbsCustomSlider {
    public LightnessSlider(Context context) {
        super(context);
    }

    @Override
    protected float valueOf(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv[2];
    }

    @Override
    protected void apply(float value) {
        picker.setLightness(value);
    }
}
