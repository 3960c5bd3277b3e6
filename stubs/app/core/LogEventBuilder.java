package app.core;

// Stands in for the ads SDK's log-event builder.
public interface LogEventBuilder {
    Object build();
}
