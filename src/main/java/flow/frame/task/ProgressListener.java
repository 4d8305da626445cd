/*
 * Receives progress values of type P from a running task.
 */
package flow.frame.task;

public interface ProgressListener<P> {
    void onProgress(P progress);
}
