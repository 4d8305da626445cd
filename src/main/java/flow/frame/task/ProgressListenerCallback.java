/*
 * Adapts a ProgressListener to Task.ProgressCallback. Progress goes to the listener, and the other
 * events keep EmptyCallback's behaviour.
 */
package flow.frame.task;

/**
 * Hands a task's progress to a ProgressListener.
 */
public final class ProgressListenerCallback<P, R> extends EmptyCallback<R> implements Task.ProgressCallback<P, R> {
    private final ProgressListener<P> listener;

    public ProgressListenerCallback(ProgressListener<P> listener) {
        this.listener = listener;
    }

    @Override
    public void onProgress(P progress) {
        listener.onProgress(progress);
    }
}
