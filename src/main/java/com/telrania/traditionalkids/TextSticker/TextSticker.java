package com.telrania.traditionalkids.TextSticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * A text layer: the text laid out with textPaint over an optional background drawable. Its size
 * follows the text.
 */
public class TextSticker extends Sticker {
    private static final int PADDING = 16;

    public final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    public String text = "";
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    public Drawable drawable;
    private StaticLayout staticLayout;

    public TextSticker(Context context) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32,
                context.getResources().getDisplayMetrics()));
        resizeText();
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    /** Lays the text out again with the current text, paint and alignment. */
    public void resizeText() {
        String shown = text == null ? "" : text;
        float width = 1;
        for (String line : shown.split("\n")) {
            width = Math.max(width, textPaint.measureText(line));
        }
        staticLayout = new StaticLayout(shown, textPaint, (int) Math.ceil(width),
                alignment, 1.0f, 0.0f, false);
    }

    public float getTextHeight() {
        return staticLayout.getHeight();
    }

    @Override
    public int getWidth() {
        return staticLayout.getWidth() + 2 * PADDING;
    }

    @Override
    public int getHeight() {
        return staticLayout.getHeight() + 2 * PADDING;
    }

    @Override
    public void draw(Canvas canvas) {
        if (staticLayout.getPaint().getTextSize() != textPaint.getTextSize()
                || !staticLayout.getText().toString().equals(text)) {
            resizeText();
        }
        canvas.save();
        canvas.concat(matrix);
        if (drawable != null) {
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);
        }
        canvas.translate(PADDING, PADDING);
        staticLayout.draw(canvas);
        canvas.restore();
    }
}
