/*
 * Holds the work itself in run and turns it into runnable Tasks or a LoaderHolder. newTask wraps
 * run in an anonymous Task set to run on the TaskExecutors pool, so that task's start hands it to
 * that executor.
 */
package flow.frame.task;

import flow.frame.task.loader.LoaderHolder;

/**
 * 任务抽象体， 每个任务逻辑都有唯一的{@link Job}，这样任务执行可以更安全。
 */
public abstract class Job<Param, Result> {
    public static final String TAG = Job.class.getSimpleName();

    public abstract Result run(Param param) throws Exception;

    /**
     * 构建新任务，最好每次调用都生成一个新任务，保证一个任务一次运行的安全性
     */
    public final Task<Param, Void, Result> newTask() {
        // compute simply delegates to run, so anything run throws reaches Task as the error in its
        // TaskResult.
        Task<Param, Void, Result> task = new Task<Param, Void, Result>() {
            @Override
            protected final Result compute(Param param) throws Throwable {
                return Job.this.run(param);
            }
        };
        task.executor = TaskExecutors.pool();
        return task;
    }

    public final LoaderHolder<Result> newLoader(String key) {
        return new LoaderHolder<>(key, this);
    }
}
