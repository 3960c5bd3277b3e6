/*
 * Continuation that either hands a finished task on to the UI thread or cancels a waiting result
 * instead.
 */
package app.runtime;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

public final class ConditionalTask implements Continuation {
    public final TaskCompletionSource callback;
    public final TaskHandler handler;
    public final boolean forceSync;

    public ConditionalTask(boolean forceSync, TaskCompletionSource callback, TaskHandler handler) {
        this.forceSync = forceSync;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public Object then(Task task) {
        // A faulted task is passed on only when forceSync is set; otherwise callback is cancelled.
        // A task that succeeded or was cancelled always goes to ConditionalTaskRunnable on the UI
        // executor, and then returns null.
        if (!task.isFaulted() || this.forceSync) {
            Task.UI_THREAD_EXECUTOR.execute(new ConditionalTaskRunnable(this, task));
            return null;
        }
        this.callback.setCancelled();
        return null;
    }
}
