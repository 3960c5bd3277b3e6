package app.core;

import java.util.concurrent.ScheduledExecutorService;

// Stands in for the ads SDK's periodic task: its work source and interval.
public class PeriodicTask implements ScheduledTask {
    public final TaskSource source;
    public final long interval;

    public PeriodicTask(TaskSource source, long interval, ScheduledExecutorService executor) {
        this.source = source;
        this.interval = interval;
    }
}
