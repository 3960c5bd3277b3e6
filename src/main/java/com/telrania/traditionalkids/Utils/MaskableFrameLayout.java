package com.telrania.traditionalkids.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose children show only where its mask is opaque: the mask drawable is
 * stretched to the layout's size and applied with DST_IN.
 */
public class MaskableFrameLayout extends FrameLayout {
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable mask;
    private Bitmap maskBitmap;

    public MaskableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        setWillNotDraw(false);
    }

    public void setMask(Drawable drawable) {
        mask = drawable;
        maskBitmap = null;
        invalidate();
    }

    /** The mask at the layout's size, or null before layout or without a mask. */
    public Bitmap getMaskBitmap() {
        if (maskBitmap == null && mask != null && getWidth() > 0 && getHeight() > 0) {
            if (mask instanceof BitmapDrawable && ((BitmapDrawable) mask).getBitmap() != null) {
                maskBitmap = Bitmap.createScaledBitmap(((BitmapDrawable) mask).getBitmap(), getWidth(), getHeight(), true);
            } else {
                maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                mask.setBounds(0, 0, getWidth(), getHeight());
                mask.draw(new Canvas(maskBitmap));
            }
        }
        return maskBitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maskBitmap = null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Bitmap m = getMaskBitmap();
        if (m == null) {
            super.dispatchDraw(canvas);
            return;
        }
        int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        canvas.drawBitmap(m, 0, 0, maskPaint);
        canvas.restoreToCount(save);
    }
}
