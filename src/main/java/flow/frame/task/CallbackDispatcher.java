/*
 * Fans one task's events out to a list of callbacks, in the order they were added. Task owns one
 * of these and forwards its start, progress, success, error and finish events to it. BoundTask
 * extends it so that it can itself sit in a task's list and relay events to its own callbacks.
 */
package flow.frame.task;

import flow.frame.util.CollectionUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 任务消息派发器
 */
public class CallbackDispatcher<Progress, Result> implements Task.ProgressCallback<Progress, Result> {
    /**
     * Created lazily on the first non-null addCallback and package-private so BoundTask can remove
     * itself from a task's list; duplicates are kept and get each event once per entry.
     */
    List<Task.Callback<Result>> callbacks;


    public CallbackDispatcher<Progress, Result> addCallback(Task.Callback<Result> callback) {
        if (callback != null) {
            if (callbacks == null) {
                callbacks = new LinkedList<>();
            }
            callbacks.add(callback);
        }
        return this;
    }


    @Override
    public final void onStart() {
        if (!CollectionUtils.isEmpty(callbacks)) {
            for (Task.Callback callback : callbacks) {
                callback.onStart();
            }
        }
    }

    @Override
    public final void onProgress(Progress progress) {
        if (!CollectionUtils.isEmpty(callbacks)) {
            for (Task.Callback callback : callbacks) {
                // Progress goes only to callbacks that also implement ProgressCallback; plain
                // callbacks are skipped.
                if (callback instanceof Task.ProgressCallback) {
                    ((Task.ProgressCallback) callback).onProgress(progress);
                }
            }
        }
    }

    @Override
    public final void onSuccess(Result result) {
        if (!CollectionUtils.isEmpty(callbacks)) {
            for (Task.Callback<Result> callback : callbacks) {
                callback.onSuccess(result);
            }
        }
    }

    @Override
    public final void onError(Throwable throwable) {
        if (!CollectionUtils.isEmpty(callbacks)) {
            for (Task.Callback callback : callbacks) {
                callback.onError(throwable);
            }
        }
    }

    @Override
    public final void onFinish() {
        if (!CollectionUtils.isEmpty(callbacks)) {
            for (Task.Callback callback : callbacks) {
                callback.onFinish();
            }
        }
    }

    /**
     * Empties the list but keeps it, so callbacks can be added again afterwards.
     */
    public void clear() {
        if (!CollectionUtils.isEmpty(callbacks))
            callbacks.clear();
    }

}
