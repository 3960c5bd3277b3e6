/*
 * Builds a PeriodicTask for a source and executor, using the Long TASK_INTERVAL flag from the
 * shared ClientState as its interval.
 */
package app.core;

import config.ClientState;

import java.util.concurrent.ScheduledExecutorService;

public final class PeriodicTaskFactory {
    public static ScheduledTask createTask(TaskSource taskSource, ScheduledExecutorService scheduledExecutorService) {
        return new PeriodicTask(taskSource, ((Long) ClientState.instance.flags.get(Flags.TASK_INTERVAL)).longValue(), scheduledExecutorService);
    }
}
