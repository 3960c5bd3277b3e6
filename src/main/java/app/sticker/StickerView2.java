/*
 * Full-size View that draws one bitmap through matrix and edits it by touch. The bitmap is centred
 * and fitted on the first draw or touch after setBitmap, once the view has a size. Every gesture
 * rebuilds matrix from downMatrix, the copy taken at touch-down, plus the offset, scale or
 * rotation measured since then. mode selects the gesture: 1 drags, 2 scales and rotates about
 * centerX, centerY, and 0 does neither. Returning false from ACTION_DOWN lets a missed touch reach
 * the views below.
 */
package app.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.telrania.traditionalkids.R;

/**
 * A bitmap sticker layer (overlays and stickers of the background screen). In edit mode it shows a
 * border, a delete icon at the top-left and a resize/rotate icon at the bottom-right; one finger
 * drags it, two fingers scale and rotate it. Touching it puts its sibling stickers out of edit
 * mode. Touches that miss the bitmap fall through to the views below.
 */
public class StickerView2 extends android.view.View {
    /**
     * Half the drawn size of the corner icons, in px. An icon's touch area reaches 1.5 times this
     * distance from its corner.
     */
    private static final float ICON_RADIUS = 30f;

    /**
     * New layers start in edit mode. A touch on any sibling layer clears it.
     */
    public boolean inEdit = true;
    public OnStickerListener operationListener;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final Matrix downMatrix = new Matrix();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Drawable deleteIcon;
    private final Drawable resizeIcon;
    /**
     * Cleared by setBitmap, so the next bitmap is fitted afresh.
     */
    private boolean placed;
    /**
     * 0 is idle, 1 is drag, 2 is scale and rotate. It is set at touch-down and when a second
     * finger lands.
     */
    private int mode;
    private float downX, downY, oldDistance, oldRotation, centerX, centerY;

    public interface OnStickerListener {
    }

    public StickerView2(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f);
        deleteIcon = ContextCompat.getDrawable(context, R.drawable.icon_sticker_delete);
        resizeIcon = ContextCompat.getDrawable(context, R.drawable.icon_resize);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        invalidate();
    }

    public void setOperationListener(OnStickerListener listener) {
        this.operationListener = listener;
    }

    /** Corners of the bitmap in view coordinates: lt, rt, lb, rb as x,y pairs. */
    public float[] getCorners() {
        // Needs a bitmap. onDraw and onTouchEvent call this only after their null check.
        float[] pts = {0, 0, bitmap.getWidth(), 0, 0, bitmap.getHeight(), bitmap.getWidth(), bitmap.getHeight()};
        matrix.mapPoints(pts);
        return pts;
    }

    private void placeIfNeeded() {
        if (!placed && bitmap != null && getWidth() > 0) {
            // The scale is at most 1, and small enough that the bitmap fills no more than half the
            // view in each direction. For example, a 2000×1000 bitmap in a 1080×1920 view gets
            // min(1, 0.27, 0.96) = 0.27, and the translate then centres it.
            float scale = Math.min(1f, Math.min(getWidth() / 2f / bitmap.getWidth(), getHeight() / 2f / bitmap.getHeight()));
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
            placed = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        placeIfNeeded();
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            // The border and icons follow the mapped corners, so they stay on the bitmap when it
            // is rotated or scaled.
            float[] c = getCorners();
            canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
            canvas.drawLine(c[0], c[1], c[4], c[5], borderPaint);
            canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
            canvas.drawLine(c[4], c[5], c[6], c[7], borderPaint);
            drawIcon(canvas, deleteIcon, c[0], c[1]);
            drawIcon(canvas, resizeIcon, c[6], c[7]);
        }
    }

    private static void drawIcon(Canvas canvas, Drawable icon, float x, float y) {
        icon.setBounds((int) (x - ICON_RADIUS), (int) (y - ICON_RADIUS), (int) (x + ICON_RADIUS), (int) (y + ICON_RADIUS));
        icon.draw(canvas);
    }

    private static boolean near(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= ICON_RADIUS * 1.5f;
    }

    private boolean hitsBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix scaled to zero has no inverse, and the touch then counts as a miss.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] pt = {x, y};
        inverse.mapPoints(pt);
        return pt[0] >= 0 && pt[1] >= 0 && pt[0] <= bitmap.getWidth() && pt[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        placeIfNeeded();
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float[] c = getCorners();
                // A touch on the delete icon removes this view from its parent at once. The icon
                // responds only in edit mode.
                if (inEdit && near(x, y, c[0], c[1])) {
                    ((ViewGroup) getParent()).removeView(this);
                    return true;
                }
                // The bitmap's centre is the midpoint of its left-top and right-bottom corners,
                // which still holds under rotation.
                centerX = (c[0] + c[6]) / 2f;
                centerY = (c[1] + c[7]) / 2f;
                if (inEdit && near(x, y, c[6], c[7])) {
                    mode = 2;
                    // Dragging the resize icon scales by the ratio of finger-to-centre distances
                    // and rotates by the change in that line's angle. A finger moved to twice its
                    // starting distance from the centre doubles the size.
                    oldDistance = (float) Math.hypot(x - centerX, y - centerY);
                    oldRotation = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
                } else if (hitsBitmap(x, y)) {
                    mode = 1;
                } else {
                    // The touch missed both the bitmap and the icons. Returning false leaves it to
                    // the views below, and the rest of this gesture no longer comes here.
                    return false;
                }
                // Only one layer is in edit mode at a time. All sibling StickerView2 layers, this
                // one included, are cleared and redrawn, then this one is set and raised above
                // them.
                ViewGroup parent = (ViewGroup) getParent();
                for (int i = 0; i < parent.getChildCount(); i++) {
                    if (parent.getChildAt(i) instanceof StickerView2) {
                        ((StickerView2) parent.getChildAt(i)).inEdit = false;
                        parent.getChildAt(i).invalidate();
                    }
                }
                inEdit = true;
                bringToFront();
                downX = x;
                downY = y;
                // Every move is applied to this copy rather than stacked on the previous move, so
                // errors do not build up.
                downMatrix.set(matrix);
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2) {
                    mode = 2;
                    // A second finger switches to two-finger mode with its own centre, span and
                    // angle. It also takes a new baseline, so the drag made so far is kept.
                    centerX = (event.getX(0) + event.getX(1)) / 2f;
                    centerY = (event.getY(0) + event.getY(1)) / 2f;
                    oldDistance = (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
                    oldRotation = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
                    downMatrix.set(matrix);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Restarts from the baseline and reapplies the whole change since the gesture
                // began.
                matrix.set(downMatrix);
                if (mode == 1) {
                    matrix.postTranslate(x - downX, y - downY);
                } else if (mode == 2) {
                    boolean twoFingers = event.getPointerCount() >= 2;
                    // With one finger in mode 2 (the resize icon), the vector runs from the centre
                    // to the finger. With two fingers it runs between the first two.
                    float dx = twoFingers ? event.getX(1) - event.getX(0) : x - centerX;
                    float dy = twoFingers ? event.getY(1) - event.getY(0) : y - centerY;
                    float distance = (float) Math.hypot(dx, dy);
                    // A zero starting distance would divide by zero, so scaling is skipped in that
                    // case. Rotation still applies.
                    if (oldDistance > 0) {
                        matrix.postScale(distance / oldDistance, distance / oldDistance, centerX, centerY);
                    }
                    matrix.postRotate((float) Math.toDegrees(Math.atan2(dy, dx)) - oldRotation, centerX, centerY);
                }
                invalidate();
                return true;
            default:
                if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                    mode = 0;
                }
                return true;
        }
    }
}
