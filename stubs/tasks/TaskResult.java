package tasks;

// Stands in for a finished play-services task: whether it succeeded, and its result.
public interface TaskResult {
    boolean isSuccessful();

    Object getResult();
}
