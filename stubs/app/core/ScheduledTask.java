package app.core;

// Stands in for the ads SDK's scheduled-task type.
public interface ScheduledTask {
}
