package app.runtime;

// Stands in for the Parse SDK's two-argument callback (ParseCallback2): told a finished task's result or error.
public interface TaskHandler {
    void done(Object result, Exception error);
}
