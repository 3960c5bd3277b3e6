/*
 * One-method callback whose argument is a frame group code.
 */
package callbacks;

/**
 * Asks the frames screen for a frame's layout.
 */
public interface FrameRequestListener {
    void requestFrames(String frameGroupCode);
}
