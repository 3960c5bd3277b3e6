package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.flask.colorpicker.renderer.ColorWheelRenderer;
import com.flask.colorpicker.slider.AlphaSlider;
import com.flask.colorpicker.slider.LightnessSlider;

/**
 * Stand-in for the colour picker library's ColorPickerView: a palette of density x density
 * colours (hue across, saturation down); a touch picks a cell; the lightness and alpha sliders
 * scale the picked colour's value and alpha. initialColors holds the dialog's colour slots,
 * colorSelection the current slot.
 */
public class ColorPickerView extends View {
    public Integer[] initialColors;
    public int colorSelection;
    public int density = 8;
    public ColorWheelRenderer renderer;
    public LightnessSlider lightnessSlider;
    public AlphaSlider alphaSlider;
    private float[] hsv = {0f, 0f, 1f};
    private int alpha = 255;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setRenderer(ColorWheelRenderer renderer) {
        this.renderer = renderer;
        invalidate();
    }

    public void setDensity(int density) {
        this.density = density;
        invalidate();
    }

    public void setLightnessSlider(LightnessSlider slider) {
        this.lightnessSlider = slider;
        slider.picker = this;
    }

    public void setAlphaSlider(AlphaSlider slider) {
        this.alphaSlider = slider;
        slider.picker = this;
    }

    /** Palette colour of a cell. */
    public int colorAt(int col, int row) {
        // Cells form a square grid in this stub, hue across and saturation down; the library draws
        // a round wheel instead.
        return Color.HSVToColor(new float[]{col * 360f / density, (row + 1) / (float) density, 1f});
    }

    /** Sets the picked colour (and, with updateText, the current colour slot). */
    public void setInitialColor(int color, boolean updateText) {
        Color.colorToHSV(color, hsv);
        alpha = Color.alpha(color);
        if (updateText && initialColors != null) {
            initialColors[colorSelection] = color;
        }
        invalidate();
    }

    public void setLightness(float lightness) {
        hsv[2] = lightness;
        if (initialColors != null) {
            initialColors[colorSelection] = getSelectedColor();
        }
        invalidate();
    }

    public void setAlphaValue(float value) {
        alpha = Math.round(value * 255);
        if (initialColors != null) {
            initialColors[colorSelection] = getSelectedColor();
        }
        invalidate();
    }

    public int getSelectedColor() {
        return Color.HSVToColor(alpha, hsv);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (renderer != null) {
            renderer.draw(canvas, this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        int col = Math.max(0, Math.min(density - 1, (int) (event.getX() * density / getWidth())));
        int row = Math.max(0, Math.min(density - 1, (int) (event.getY() * density / getHeight())));
        float lightness = hsv[2];
        Color.colorToHSV(colorAt(col, row), hsv);
        hsv[2] = lightness;
        if (initialColors != null) {
            initialColors[colorSelection] = getSelectedColor();
        }
        if (lightnessSlider != null) {
            lightnessSlider.setColor(getSelectedColor());
        }
        if (alphaSlider != null) {
            alphaSlider.setColor(getSelectedColor());
        }
        invalidate();
        return true;
    }
}
