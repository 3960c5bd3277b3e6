/*
 * A mutable float 2-D vector with its Euclidean length; normalized builds a new vector and leaves
 * its argument unchanged.
 */
package geometry;

/**
 * A 2-D vector.
 */
public class Vec2 {
    public float x;
    public float y;

    public Vec2() {
    }

    public Vec2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float magnitude() {
        return (float) Math.sqrt(x * x + y * y);
    }

    /** The unit vector of v (the zero vector stays zero). */
    public static Vec2 normalized(Vec2 v) {
        float m = v.magnitude();
        return m == 0 ? new Vec2() : new Vec2(v.x / m, v.y / m);
    }
}
