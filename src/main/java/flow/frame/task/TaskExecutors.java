package flow.frame.task;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The shared pool that tasks from Job.newTask run on.
 */
public final class TaskExecutors {
    private static final Executor POOL = Executors.newCachedThreadPool();

    public static Executor pool() {
        return POOL;
    }
}
