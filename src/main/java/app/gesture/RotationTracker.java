/*
 * PointF with a static helper that gives the signed angle between two such vectors.
 */
package app.gesture;

import android.graphics.PointF;

/**
 * A 2-D vector: the span from the first to the second finger of a gesture.
 */
public class RotationTracker extends PointF {

    /**
     * Angle in degrees, within -180..180, that turns vector from onto vector to.
     */
    public static float getAngle(RotationTracker from, RotationTracker to) {
        double degrees = Math.toDegrees(Math.atan2(to.y, to.x) - Math.atan2(from.y, from.x));
        // The difference of two atan2 values ranges over -360..360, and one wrap brings it back
        // into range. For example, 170 - (-170) = 340 becomes -20.
        if (degrees > 180) degrees -= 360;
        else if (degrees < -180) degrees += 360;
        return (float) degrees;
    }
}
