/*
 * Lets a Task's callbacks be tied to a Lifecycle. Task.bindTo adds this dispatcher as one of the
 * task's callbacks, and it relays the events it receives to callbacks added here. When the
 * lifecycle is destroyed, the listener registered in the constructor calls clear. That drops these
 * callbacks and unhooks this object from the task, so the task no longer references them.
 */
package flow.frame.task;

import flow.frame.activity.Lifecycle;
import flow.frame.activity.LifecycleDispatcher;
import flow.frame.util.CollectionUtils;

/**
 * 绑定 Activity, 生命周期结束后, 保证无内存泄露
 */
public final class BoundTask<Param, Progress, Result> extends CallbackDispatcher<Progress, Result> {
    private final Task<Param, Progress, Result> task;

    public BoundTask(final Lifecycle lifecycle, Task<Param, Progress, Result> task) {
        super();
        this.task = task;
        //生命周期结束时，释放所有引用
        lifecycle.addChild(new LifecycleDispatcher() {
            @Override
            public final void onDestroy() {
                super.onDestroy();
                BoundTask.this.clear();
            }
        });
    }

    @Override
    public final void clear() {
        // The own list is emptied first; then this dispatcher is removed from the task's
        // dispatcher list, so later task events neither reach nor pass through it.
        super.clear();
        CallbackDispatcher<Progress, Result> taskCallbacks = this.task.callbacks;
        if (!CollectionUtils.isEmpty(taskCallbacks.callbacks)) {
            taskCallbacks.callbacks.remove(this);
        }
    }

    public final void start(Param... params) {
        task.start(params);
    }

    public final BoundTask<Param, Progress, Result> withCallback(Task.Callback<Result> callback) {
        super.addCallback(callback);
        return this;
    }

    public final BoundTask<Param, Progress, Result> setListener(ProgressListener listener) {
        // A null listener is ignored; otherwise it is adapted to a callback through
        // ProgressListenerCallback.
        if (listener != null) {
            super.addCallback(new ProgressListenerCallback(listener));
        }
        return this;
    }

    /**
     * Overridden only to return this BoundTask; the raw type lets any Callback be added.
     */
    @Override
    public final CallbackDispatcher addCallback(Task.Callback callback) {
        super.addCallback(callback);
        return this;
    }
}
