package app.runtime;

import bolts.Continuation;
import bolts.Task;

// Stands in for the Parse SDK's task-queue glue (TaskQueue.waitFor): once the runner's task has
// finished, hands on the task that was waiting for it.
public final class ChainedContinuation implements Continuation {
    private final Task next;

    public ChainedContinuation(ContinuationRunner runner, Task next) {
        this.next = next;
    }

    @Override
    public Object then(Task finished) {
        return next;
    }
}
