/*
 * OnTouchListener that changes the touched view's own translation, scale and rotation properties.
 * One finger adds each move's delta to the translation. From the moment a second finger lands,
 * scale is the start scale times the span ratio, and rotation is the start rotation plus the angle
 * change. lastX and lastY carry the previous pointer position between events. twoFingers, which is
 * reset on every lift, switches between the two modes.
 */
package app.touch;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger; two fingers also scale and rotate it about its centre.
 * Positions are taken in the parent's coordinates, so the moving view does not disturb them.
 */
public class MultiTouchListener implements View.OnTouchListener {

    /** Told nothing so far; holders keep a reference for their own use. */
    public interface Listener {
    }

    public final Listener listener;
    /**
     * The start values are captured when the second finger lands and stay fixed for the whole
     * pinch.
     */
    private float lastX, lastY, startSpan, startAngle, startScale, startRotation;
    private boolean twoFingers;

    public MultiTouchListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float[] p = toParent(view, event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                twoFingers = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    twoFingers = true;
                    startSpan = span(p);
                    startAngle = angle(p);
                    startScale = view.getScaleX();
                    startRotation = view.getRotation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (twoFingers && event.getPointerCount() >= 2) {
                    if (startSpan > 0) {
                        // Clamped to 0.2..10. For example, a start scale of 1 with the span grown
                        // from 200 to 300 gives 1.5.
                        float scale = Math.max(0.2f, Math.min(10f, startScale * span(p) / startSpan));
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    view.setRotation(startRotation + angle(p) - startAngle);
                } else if (!twoFingers) {
                    view.setTranslationX(view.getTranslationX() + p[0] - lastX);
                    view.setTranslationY(view.getTranslationY() + p[1] - lastY);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                twoFingers = false;
                break;
        }
        // The pointer left in the gesture after a lift becomes the new anchor of the drag.
        int keep = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 2 : 0;
        if (keep < p.length) {
            lastX = p[keep];
            lastY = p[keep + 1];
        }
        return true;
    }

    private static float[] toParent(View view, MotionEvent event) {
        int n = Math.min(event.getPointerCount(), 2);
        float[] p = new float[n * 2];
        for (int i = 0; i < n; i++) {
            p[i * 2] = event.getX(i);
            p[i * 2 + 1] = event.getY(i);
        }
        // Mapping through the view's own matrix and adding its left and top gives parent
        // coordinates, which do not shift as the translation changes.
        Matrix m = view.getMatrix();
        m.mapPoints(p);
        for (int i = 0; i < n; i++) {
            p[i * 2] += view.getLeft();
            p[i * 2 + 1] += view.getTop();
        }
        return p;
    }

    private static float span(float[] p) {
        return (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
    }

    private static float angle(float[] p) {
        return (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
    }
}
