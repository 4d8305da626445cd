/*
 * Stage that runs the holder's Job once and lets callers wait for it. onStart starts a new task
 * from holder.factory and builds a Job whose run blocks on that task and returns its value. When
 * the task ends, the callback hands the outcome to whatever stage is current. This stage then
 * moves to ResultLoader on a non-null result, or back to ParentLoader on a null result or an
 * error.
 */
package flow.frame.task.loader;

import flow.frame.task.EmptyCallback;
import flow.frame.task.Job;
import flow.frame.task.Task;

public class TaskLoader extends LoaderBase {
    public static final String TAG = TaskLoader.class.getSimpleName();
    private Task task;
    private Job taskFactory;

    @Override
    public final void onStart(Object params) {
        Task child;
        super.onStart(params);
        final LoaderHolder<?> holder = owner;
        // A one-element array lets the callback refer to the task, which is only assigned after
        // the callback has been created.
        final Task[] taskHolder = new Task[1];
        child = holder.factory.newTask();
        child.addCallback(new EmptyCallback() {
            @Override
            public final void onSuccess(Object result) {
                super.onSuccess(result);
                LoaderBase current = holder.loaders.current();
                current.onResult(taskHolder[0], result);

            }

            @Override
            public final void onError(Throwable error) {
                super.onError(error);
                LoaderBase current = holder.loaders.current();
                current.onFailure(taskHolder[0], error);
            }
        });
        taskHolder[0] = child;
        taskHolder[0].start();

        this.task = taskHolder[0];
        // 等待当前任务结束并返回其结果
        this.taskFactory = new Job() {
            @Override
            public final Object run(Object param) throws Exception {
                // AsyncTask.get blocks the caller until the task completes and returns the
                // TaskResult from doInBackground; a failed task yields a null value, and a
                // cancelled one makes get throw.
                Task.TaskResult result = (Task.TaskResult) task.get();
                return result.value;
            }
        };
    }

    @Override
    final Job createFactory() {
        return this.taskFactory;
    }

    @Override
    final boolean isReady() {
        // The task is still running, so there is no result yet.
        return false;
    }


    //在任务执行结束后，通过最新的结果初始化下一个Loader(ResultLoader)
    @Override
    final void onResult(Task t, Object result) {
        super.onResult(t, result);
        // Outcomes of any task other than the one this stage started are ignored.
        if (t == this.task) {
            if (result != null) {
                switchTo(ResultLoader.class, new ResultLoader.Args(result, taskFactory));
            } else {
                //没有结果，退回上一个Loader
                switchTo(ParentLoader.class);
            }
        }

    }


    @Override
    final void onFailure(Task t, Throwable th) {
        super.onFailure(t, th);
        if (t == this.task) {
            switchTo(ParentLoader.class);
        }
    }

}
