package app.core;

// Stands in for the ads SDK's log event, as bytes.
public interface LogEvent {
    byte[] toByteArray();
}
