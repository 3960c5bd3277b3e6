package app.support;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.CompletedWithCancellation;

public class CoroutineUtils {

    /**
     * The lower bound is checked first, so if min exceeds max, values below min return min.
     */
    public static int coerceIn(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        return value > max ? max : value;
    }


    public static final <T> Object wrapWithHandler(Object result, Function1<? super Throwable, Unit> handler) {
        Throwable t = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        // A failure becomes a CompletedExceptionally. A success with a handler is wrapped so the handler
        // travels with it, and a success without one is returned unchanged.
        return t == null ? handler != null ? new CompletedWithCancellation(result, handler) : result : new CompletedExceptionally(t, false);
    }

    public static final <T> Object resultOf(Object state, Continuation<? super T> continuation) {
        // Unwraps a CompletedExceptionally back into a failure of its cause; any other value is returned
        // unchanged.
        return state instanceof CompletedExceptionally ? ResultKt.createFailure(((CompletedExceptionally) state).cause) : state;
    }
}
