package app.core;

// Stands in for the ads SDK's event-dispatch callback: called with each listener.
public interface EventConsumer {
    void accept(Object listener);
}
