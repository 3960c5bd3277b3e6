package app.core;

import java.util.concurrent.ScheduledExecutorService;

// Stands in for the ads SDK's periodic task: its work source, interval and executor.
public class PeriodicTask implements ScheduledTask {
    public final TaskSource source;
    public final long interval;
    public final ScheduledExecutorService executor;

    public PeriodicTask(TaskSource source, long interval, ScheduledExecutorService executor) {
        this.source = source;
        this.interval = interval;
        this.executor = executor;
    }
}
