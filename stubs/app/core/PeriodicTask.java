package app.core;

import java.util.concurrent.ScheduledExecutorService;

// Stands in for the ads SDK's periodic task, made from a work source and an interval; it never runs.
public class PeriodicTask implements ScheduledTask {
    public PeriodicTask(TaskSource source, long interval, ScheduledExecutorService executor) {
    }
}
