/*
 * Tracks two pointers through a MotionEvent stream and feeds the listener begin, scale and end
 * callbacks. Any change in the set of fingers ends the running gesture. When two or more fingers
 * remain, a new gesture starts from the first two, and moves then refresh the focus, span and
 * spanVector. previousSpan advances only when onScale returns true, so a listener that refuses a
 * move gets a factor measured from the last accepted span. inProgress decides whether moves are
 * read and whether onScaleEnd is due.
 */
package app.gesture;

import android.view.MotionEvent;
import android.view.View;

/**
 * Two-finger gesture detector that hands the touched View to its listener. It reports the focus
 * (midpoint of the first two pointers), their span as a vector, and the scale factor against the
 * span of the gesture's start or of the last move the listener accepted (onScale returning true).
 */
public class MultiTouchDetector {

    public final MultiTouchListener listener;
    public boolean inProgress;
    public float focusX;
    public float focusY;
    public float currentSpanX;
    public float currentSpanY;
    public float previousSpanX;
    public float previousSpanY;
    /**
     * Set by every read to the current span vector. RotationTracker.getAngle can compare it with a
     * saved copy.
     */
    public final RotationTracker spanVector = new RotationTracker();

    public MultiTouchDetector(MultiTouchListener listener) {
        this.listener = listener;
    }

    public float getCurrentSpan() {
        return (float) Math.hypot(currentSpanX, currentSpanY);
    }

    public float getScaleFactor() {
        float previousSpan = (float) Math.hypot(previousSpanX, previousSpanY);
        // A zero previous span (both fingers on one point) gives 1 instead of dividing by zero.
        // For example, a previous span of 100 px and a current span of 150 px give 1.5.
        return previousSpan > 0 ? getCurrentSpan() / previousSpan : 1f;
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP: {
                // The set of fingers changed: end the gesture and start again from the fingers left.
                end(view);
                // On POINTER_UP the lifting finger is still in the event, so its index is skipped.
                // For example, three fingers with one lifting leaves 3 - 1 = 2, which is enough
                // for a new gesture.
                int skip = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
                if (event.getPointerCount() - (skip < 0 ? 0 : 1) >= 2) {
                    read(event, skip);
                    // A fresh gesture starts with a scale factor of 1.
                    previousSpanX = currentSpanX;
                    previousSpanY = currentSpanY;
                    // Moves are read only if onScaleBegin accepts the gesture.
                    inProgress = listener.onScaleBegin(view, this);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (inProgress && event.getPointerCount() >= 2) {
                    read(event, -1);
                    if (listener.onScale(view, this)) {
                        previousSpanX = currentSpanX;
                        previousSpanY = currentSpanY;
                    }
                }
                break;
            }
            default:
                // DOWN, UP and CANCEL: no two-finger gesture goes on.
                end(view);
        }
        return true;
    }

    private void end(View view) {
        if (inProgress) {
            inProgress = false;
            listener.onScaleEnd(view, this);
        }
    }

    private void read(MotionEvent event, int skip) {
        int first = -1;
        int second = -1;
        for (int i = 0; i < event.getPointerCount() && second < 0; i++) {
            if (i == skip) continue;
            if (first < 0) first = i;
            else second = i;
        }
        float x0 = event.getX(first), y0 = event.getY(first);
        float x1 = event.getX(second), y1 = event.getY(second);
        focusX = (x0 + x1) / 2;
        focusY = (y0 + y1) / 2;
        currentSpanX = x1 - x0;
        currentSpanY = y1 - y0;
        spanVector.set(currentSpanX, currentSpanY);
    }

    /**
     * Callbacks of a two-finger gesture; override the ones needed.
     */
    public abstract static class MultiTouchListener {

        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            return true;
        }

        public boolean onScale(View view, MultiTouchDetector detector) {
            return false;
        }

        public void onScaleEnd(View view, MultiTouchDetector detector) {
        }
    }
}
