package com.flask.colorpicker.builder;

import com.flask.colorpicker.renderer.ColorWheelRenderer;

/**
 * Stand-in for the colour picker library's renderer factory (ColorWheelRendererBuilder): the
 * renderer for a wheel type.
 */
public class ColorWheelRendererBuilder {
    public static ColorWheelRenderer getRenderer(int wheelType) {
        // Ignores wheelType in this stub; the library gives a flower or a circle renderer by type.
        return new ColorWheelRenderer();
    }
}
