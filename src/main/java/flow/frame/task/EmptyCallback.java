/*
 * No-op base for Task.Callback so subclasses override only the events they need; onFinish is final
 * and cannot be overridden.
 */
package flow.frame.task;

public abstract class EmptyCallback<Result> implements Task.Callback<Result> {

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(Result result) {

    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public final void onFinish() {

    }
}
