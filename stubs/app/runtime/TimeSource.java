package app.runtime;

// Stands in for the Parse SDK's clock: the wall clock.
public final class TimeSource {
    public static long now() {
        return System.currentTimeMillis();
    }
}
