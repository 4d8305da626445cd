package com.cs.bd.luckydog.core.activity.base;

import com.cs.bd.luckydog.core.R;

import flow.frame.activity.ComponentPresenter;
import flow.frame.task.EmptyCallback;
import flow.frame.task.Job;
import flow.frame.util.ToastUtil;
import flow.frame.util.callback.Callback;
import flow.frame.util.callback.CallbackUtil;
import flow.frame.util.callback.Function;

/**
 * Base of the lucky-dog pages' presenters.
 */
public abstract class BasePresenter extends ComponentPresenter {

    /**
     * Runs the server call off the main thread, bound to the page's lifecycle. The result goes to
     * the callback; a failure goes to onError, and one it doesn't handle (null, or not true)
     * shows the request-failed toast.
     */
    public final <P, T> void execute(Job<P, T> request, final Callback<T> callback,
                                     final Function<Throwable, Object> onError) {
        request.newTask().bindTo(this).withCallback(new EmptyCallback<T>() {
            @Override
            public void onSuccess(T result) {
                CallbackUtil.call(callback, result);
            }

            @Override
            public void onError(Throwable throwable) {
                if (onError == null || !Boolean.TRUE.equals(onError.apply(throwable))) {
                    ToastUtil.show(host.context, R.string.luckydog_request_failed);
                }
            }
        }).start();
    }
}
