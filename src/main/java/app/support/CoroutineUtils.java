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
     * The lower bound is checked first, so if i2 exceeds i3, values below i2 return i2.
     */
    public static int coerceIn(int i, int i2, int i3) {
        if (i < i2) {
            return i2;
        }
        return i > i3 ? i3 : i;
    }


    public static final <T> Object wrapWithHandler(Object obj, Function1<? super Throwable, Unit> handler) {
        Throwable t = obj instanceof Result.Failure ? ((Result.Failure) obj).exception : null;
        // A failure becomes a CompletedExceptionally. A success with a handler is wrapped so the handler
        // travels with it, and a success without one is returned unchanged.
        return t == null ? handler != null ? new CompletedWithCancellation(obj, handler) : obj : new CompletedExceptionally(t, false);
    }

    public static final <T> Object resultOf(Object obj, Continuation<? super T> continuation) {
        // Unwraps a CompletedExceptionally back into a failure of its cause; any other value is returned
        // unchanged.
        return obj instanceof CompletedExceptionally ? ResultKt.createFailure(((CompletedExceptionally) obj).cause) : obj;
    }
}
