package app.runtime;

import bolts.Task;

// Stands in for the Parse SDK's callback runnable (ParseTaskUtils): hands the finished task's result or
// error to the handler, then completes the callback's task the same way the finished task ended.
public final class ConditionalTaskRunnable implements Runnable {
    private final ConditionalTask owner;
    private final Task task;

    public ConditionalTaskRunnable(ConditionalTask owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            // The error reaches the handler as the task gave it; Parse first wraps one that is not
            // a ParseException in a ParseException.
            owner.handler.done(task.getResult(), task.getError());
        } finally {
            if (task.isCancelled()) {
                owner.callback.setCancelled();
            } else if (task.isFaulted()) {
                owner.callback.setError(task.getError());
            } else {
                owner.callback.setResult(task.getResult());
            }
        }
    }
}
