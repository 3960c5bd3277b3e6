package app.core;

// Stands in for the ads SDK's status-event listener.
public interface StatusEventListener {
    void onStatusEvent(StatusEvent event, int code);
}
