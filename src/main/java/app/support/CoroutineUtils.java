package app.support;

import app.concurrent.FailedState;
import app.concurrent.HandledState;
import app.coroutines.CoroutineContinuation;
import app.functions.UnaryFunction;
import app.lang.Empty;
import app.lang.Failures;
import app.lang.Results;

public class CoroutineUtils {

    /**
     * The lower bound is checked first, so if i2 exceeds i3, values below i2 return i2.
     */
    public static int coerceIn(int i, int i2, int i3) {
        if (i < i2) {
            return i2;
        }
        return i > i3 ? i3 : i;
    }


    public static final <T> Object wrapWithHandler(Object obj, UnaryFunction<? super Throwable, Empty> handler) {
        Throwable t = Results.exceptionOf(obj);
        // A failure becomes a FailedState. A success with a handler is wrapped so the handler
        // travels with it, and a success without one is returned unchanged.
        return t == null ? handler != null ? new HandledState(obj, handler) : obj : new FailedState(t, false, 2);
    }

    public static final <T> Object resultOf(Object obj, CoroutineContinuation<? super T> continuation) {
        // Unwraps a FailedState back into a failure of its cause; any other value is returned
        // unchanged.
        return obj instanceof FailedState ? Failures.create(((FailedState) obj).cause) : obj;
    }
}
