package u4;

/**
 * Stand-in for the colour picker library's renderer factory (ColorWheelRendererBuilder): the
 * renderer for a wheel type.
 */
public class c_2 {
    public static v4.c_2 a(int wheelType) {
        return new v4.c_2();
    }
}
