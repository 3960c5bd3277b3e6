/*
 * Mutable holder for one layer's settings; EffectRenderer.apply reads every field once per layer,
 * and only type is fixed after construction.
 */
package effects;

/**
 * One layer of a blur shape (BlurActivity modes 1-8), rendered by EffectRenderer.
 * type 1 = soft (box) blur, 2 = motion blur, 3 = zoom blur from the centre.
 * radius: blur size in px; amount: brightening of the layer in percent for type 1, the motion
 * angle in degrees for type 2 (unused by type 3); offsetX/offsetY: shift of the layer in px;
 * strength: opacity of the layer over the image below it (0..1).
 */
public class EffectParams {
    public final int type;
    public float radius;
    public float amount;
    public float strength = 1.0f;
    public float offsetX;
    public float offsetY;

    /**
     * Only type is set here; radius, amount and the offsets start at zero, and strength starts at
     * full opacity.
     */
    public EffectParams(int type, Object unused) {
        this.type = type;
    }
}
