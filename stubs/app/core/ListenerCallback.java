package app.core;

// Stands in for the ads SDK's call on a delegating listener.
public interface ListenerCallback {
    void invoke(Object listener);
}
