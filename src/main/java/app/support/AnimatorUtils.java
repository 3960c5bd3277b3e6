package app.support;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

import app.concurrent.TaskScope;
import app.concurrent.WorkHandle;
import app.coroutines.CoroutineContext;
import app.jobs.WorkFactory;
import app.scopes.ContextBoundScope;

import java.util.List;

public class AnimatorUtils {
    public static final TaskScope createScope(CoroutineContext context) {
        int i = WorkHandle.token;
        // A job is added only when the context has no WorkHandle entry, so a job the caller
        // supplied is kept.
        if (context.get(WorkHandle.Key.INSTANCE) == null) {
            context = context.plus(WorkFactory.create(null, 1, null));
        }
        return new ContextBoundScope(context);
    }

    /**
     * The separator goes only between elements. An empty iterable gives "", and null elements
     * print as "null".
     */
    public static String joinToString(CharSequence charSequence, Iterable<?> iterable) {
        StringBuilder sb = new StringBuilder();
        boolean z = true;
        for (Object obj : iterable) {
            if (z) {
                z = false;
            } else {
                sb.append(charSequence);
            }
            sb.append(obj);
        }
        return sb.toString();
    }

    public static boolean isNullOrEmpty(CharSequence charSequence) {
        return charSequence == null || charSequence.length() == 0;
    }

    public static void playTogetherWithDelay(AnimatorSet animatorSet, List<Animator> list) {
        long j = 0;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Animator animator = list.get(i);
            // Total span of the set is the longest delay plus duration among the children. For
            // example, 100 ms delay + 300 ms and 0 + 200 ms give 400.
            j = Math.max(j, animator.getDuration() + animator.getStartDelay());
        }
        // A no-op animator of that length pads the set to cover every child. It is inserted at
        // index 0, so the list is changed and must be modifiable.
        ValueAnimator ofInt = ValueAnimator.ofInt(0, 0);
        ofInt.setDuration(j);
        list.add(0, ofInt);
        animatorSet.playTogether(list);
    }
}
