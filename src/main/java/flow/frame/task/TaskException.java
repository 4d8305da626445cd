/*
 * Plain checked exception offering the four standard Exception constructors; Task's cancellation
 * path uses the no-argument one.
 */
package flow.frame.task;

/**
 * 任务异常， 取消任务后回调onError时会传回
 */
public final class TaskException extends Exception {
    public TaskException() {
        super();
    }

    public TaskException(String msg) {
        super(msg);
    }

    public TaskException(Throwable cause) {
        super(cause);
    }

    public TaskException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
