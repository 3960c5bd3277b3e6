package tasks;

// Stands in for the play-services task continuation: told the finished task.
public interface TaskContinuation {
    Object sendLog(TaskResult taskResult);
}
