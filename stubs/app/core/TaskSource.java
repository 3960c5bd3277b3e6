package app.core;

// Stands in for the ads SDK's source of a periodic task's work.
public interface TaskSource {
}
