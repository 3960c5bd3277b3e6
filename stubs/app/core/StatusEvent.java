package app.core;

// Stands in for the ads SDK's status event.
public class StatusEvent {
}
