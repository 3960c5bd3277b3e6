package app.runtime;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

// Stands in for the Parse SDK's executors holder (ParseExecutors): one shared scheduler thread.
public final class BackgroundExecutors {
    public static final ScheduledExecutorService scheduled = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "parse-scheduled");
        thread.setDaemon(true);
        return thread;
    });
}
