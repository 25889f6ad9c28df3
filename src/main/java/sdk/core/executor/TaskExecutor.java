/*
 * Runs SDK background tasks one after another, in the order they were handed in, on a single
 * shared daemon thread.
 */
package sdk.core.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background work of the SDK code one task at a time, in order, on a daemon thread.
 */
public class TaskExecutor {

    /**
     * The daemon flag keeps queued work from holding the process open; a task that blocks delays
     * every task behind it.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "TaskExecutor");
        t.setDaemon(true);
        return t;
    });

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
