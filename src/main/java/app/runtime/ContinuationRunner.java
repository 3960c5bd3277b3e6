/*
 * Continuation that, once a task finishes, schedules a ChainedContinuation on the stored task on
 * the background executor and returns the resulting task.
 */
package app.runtime;

import bolts.Continuation;
import bolts.Task;

public final class ContinuationRunner implements Continuation {
    public final Task task;

    public ContinuationRunner(Task task) {
        this.task = task;
    }

    @Override
    public Object then(Task continuation) {
        return this.task.continueWith(new ChainedContinuation(this, continuation), Task.BACKGROUND_EXECUTOR, null);
    }
}
