/*
 * Small helpers for building a coroutine scope, joining items with a separator, checking for empty
 * text, and padding an AnimatorSet so its run covers every animator's delay and duration.
 */
package app.support;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.internal.ContextScope;

import java.util.List;

public class AnimatorUtils {
    public static final CoroutineScope createScope(CoroutineContext context) {
        // A job is added only when the context has no Job entry, so a job the caller
        // supplied is kept.
        if (context.get(Job.Key) == null) {
            context = context.plus(JobKt.Job(null));
        }
        return new ContextScope(context);
    }

    public static String joinToString(CharSequence charSequence, Iterable<?> iterable) {
        // The separator goes before every item but the first: items a, b, c joined with a comma
        // and space give a, b, c, and an empty iterable gives an empty string.
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Object obj : iterable) {
            if (first) {
                first = false;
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
        // j becomes the latest end time: a 300 ms animator with no delay and a 200 ms animator
        // after a 150 ms delay give 350.
        long j = 0;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Animator animator = list.get(i);
            j = Math.max(j, animator.getDuration() + animator.getStartDelay());
        }
        // This zero-to-zero animator changes nothing but lasts j, so the set runs as long as its
        // longest member. It is inserted into the caller's list, which must therefore be mutable
        // and grows by one.
        ValueAnimator ofInt = ValueAnimator.ofInt(0, 0);
        ofInt.setDuration(j);
        list.add(0, ofInt);
        animatorSet.playTogether(list);
    }
}
