/*
 * Keeps a current and a previous position per slot, taken from each MotionEvent passed to track
 * and indexed by pointer index rather than pointer id. Callers call track first, then read a
 * finger's step with position and the vector between fingers with delta; both are built from these
 * two arrays.
 */
package helpers;

import android.view.MotionEvent;

import geometry.Vec2;

/**
 * Follows up to maxPointers fingers of a gesture: their current and previous positions, so a view
 * can move by a finger's last step and scale/rotate by the change of the vector between two fingers.
 */
public class PointerTracker {
    public final Vec2[] points;
    public final Vec2[] previousPoints;

    public PointerTracker(int maxPointers) {
        points = new Vec2[maxPointers];
        previousPoints = new Vec2[maxPointers];
    }

    /** Records the event's pointer positions; a finger going up is forgotten. */
    public void track(MotionEvent event) {
        int action = event.getActionMasked();
        // Lifting the last finger or a cancelled gesture empties every slot, so pointerCount
        // becomes 0.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            for (int i = 0; i < points.length; i++) {
                points[i] = previousPoints[i] = null;
            }
            return;
        }
        if (action == MotionEvent.ACTION_POINTER_UP) {
            // the remaining fingers start again from where they are
            for (int i = 0; i < points.length; i++) {
                points[i] = previousPoints[i] = null;
            }
            // The lifting finger is skipped and the others are packed into slots from 0, with
            // previous equal to current. Their first step after the change is then zero, instead
            // of a jump caused by the shifted indices.
            for (int i = 0, n = 0; i < event.getPointerCount() && n < points.length; i++) {
                if (i != event.getActionIndex()) {
                    points[n] = new Vec2(event.getX(i), event.getY(i));
                    previousPoints[n] = new Vec2(event.getX(i), event.getY(i));
                    n++;
                }
            }
            return;
        }
        for (int i = 0; i < points.length; i++) {
            if (i < event.getPointerCount()) {
                Vec2 now = new Vec2(event.getX(i), event.getY(i));
                // A newly seen finger gets previous equal to current, so its first step is zero.
                previousPoints[i] = points[i] == null ? new Vec2(now.x, now.y) : points[i];
                points[i] = now;
            } else {
                // Slots beyond the event's pointer count are cleared; fingers beyond maxPointers
                // are never recorded.
                points[i] = previousPoints[i] = null;
            }
        }
    }

    public int pointerCount() {
        int count = 0;
        for (Vec2 p : points) {
            if (p != null) {
                count++;
            }
        }
        return count;
    }

    /** Current position of pointer i. */
    public Vec2 releasePointer(int i) {
        return points[i];
    }

    /** Previous position of pointer i. */
    public Vec2 resetPointer(int i) {
        return previousPoints[i];
    }

    /** The last step of pointer i (current minus previous position). */
    public Vec2 position(int i) {
        // A slot lacking either position reports a zero step.
        if (points[i] == null || previousPoints[i] == null) {
            return new Vec2();
        }
        return difference(previousPoints[i], points[i]);
    }

    /** The vector from a to b. */
    public static Vec2 difference(Vec2 a, Vec2 b) {
        return new Vec2(b.x - a.x, b.y - a.y);
    }

    /** The vector from pointer i to pointer j at their previous positions. */
    public Vec2 delta(int i, int j) {
        return difference(previousPoints[i], previousPoints[j]);
    }
}
