/*
 * Adapts AsyncTask to typed callbacks: start runs compute on a background thread, and the outcome
 * is wrapped in a TaskResult instead of being thrown. On the main thread, onPreExecute reports
 * onStart and onProgressUpdate reports onProgress. onPostExecute stores the result and reports
 * onSuccess or onError, followed by onFinish. Cancellation instead reports onError with a
 * TaskException, then onFinish. All events go through the single CallbackDispatcher, which is
 * cleared after onFinish, so callbacks fire for one run only.
 */
package flow.frame.task;

import android.os.AsyncTask;

import flow.frame.activity.Lifecycle;
import flow.frame.activity.LifecycleDispatcher;
import flow.frame.util.Logger;

import java.util.concurrent.Executor;

/**
 * 异步任务
 */
public abstract class Task<Param, Progress, Result> extends AsyncTask {
    public static final String TAG = Task.class.getSimpleName();
    /**
     * Null until the task finishes or is cancelled; written on the main thread.
     */
    protected volatile TaskResult<Result> result;
    final CallbackDispatcher<Progress, Result> callbacks = new CallbackDispatcher<>();
    /**
     * When null, start falls back to AsyncTask.execute; Job.newTask sets it to the shared pool.
     */
    Executor executor;


    @Override
    protected Object doInBackground(Object... params) {
        return runTask((Param[]) params);
    }

    @Override
    protected void onPostExecute(Object output) {
        TaskResult<Result> taskResult = (TaskResult<Result>) output;
        super.onPostExecute(taskResult);
        result = taskResult;
        if (result.error == null) {
            Result value = result.value;
            callbacks.onSuccess(value);
        } else {
            dispatchError(result.error);
        }
        dispatchFinish();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        callbacks.onStart();
    }


    /**
     * Only the first parameter is used, and an empty or null array passes null to compute; any
     * Throwable, Errors included, is logged and returned as a TaskResult with a null value, so
     * doInBackground never throws.
     */
    private TaskResult<Result> runTask(Param... param) {
        Param p = null;
        if (param != null && param.length > 0) {
            p = param[0];
        }
        try {
            Result result = compute(p);
            return new TaskResult<>(result, null);
        } catch (Throwable e) {
            Logger.log(e);
            return new TaskResult<>(null, e);
        }
    }

    @Override
    protected void onProgressUpdate(Object... progress) {
        super.onProgressUpdate(progress);
        // Only the first published value is forwarded; with none, listeners get null.
        Progress p = null;
        if (progress != null && progress.length > 0) {
            p = (Progress) progress[0];
        }
        callbacks.onProgress(p);
    }

    protected abstract Result compute(Param param) throws Throwable;

    /**
     * AsyncTask calls this instead of onPostExecute once cancel has been called, so the result is
     * replaced by one carrying a TaskException and listeners see the same error-then-finish
     * sequence as a failure.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        result = new TaskResult<>(null, new TaskException());
        dispatchError(result.error);
        dispatchFinish();
    }

    private void dispatchError(Throwable e) {
        callbacks.onError(e);
    }

    private void dispatchFinish() {
        // Clearing after onFinish releases every callback, including any BoundTask, once the run
        // is over.
        callbacks.onFinish();
        this.callbacks.clear();
    }

    //添加回调，不会绑定生命周期
    public final Task<Param, Progress, Result> addCallback(Callback<Result> callback) {
        this.callbacks.addCallback(callback);
        return this;
    }

    //绑定activity生命周期，在activity销毁时任务会被取消，不会存在内存泄露
    public final BoundTask<Param, Progress, Result> bindTo(Lifecycle lifecycle) {
        // Two lifecycle listeners end up registered: this one cancels the task without
        // interrupting it, and the one BoundTask's constructor adds clears the bound callbacks;
        // the BoundTask receives events because it is added as one of this task's callbacks.
        lifecycle.addChild(new LifecycleDispatcher() {
            @Override
            public final void onDestroy() {
                super.onDestroy();
                Task.this.cancel(false);
            }
        });
        BoundTask<Param, Progress, Result> task = new BoundTask<>(lifecycle, this);
        this.addCallback(task);

        return task;
    }

    /**
     * Parameters reach AsyncTask as an Object array, and runTask later keeps only the first.
     */
    public final void start(Param... param) {
        if (executor != null) {
            executeOnExecutor(executor, param);
        } else {
            execute(param);
        }
    }

    /**
     * error is null on success, and value is null whenever error is set; only Task can construct
     * one.
     */
    public static final class TaskResult<R> {
        public final R value;
        public final Throwable error;

        private TaskResult(R result, Throwable tr) {
            this.value = result;
            this.error = tr;
        }

    }

    public interface Callback<Result> {
        void onStart();

        void onSuccess(Result result);

        void onError(Throwable throwable);

        void onFinish();
    }

    /**
     * T is the progress type, and P is the result type passed on to Callback.
     */
    public interface ProgressCallback<T, P> extends Callback<P> {
        void onProgress(T progress);
    }
}
