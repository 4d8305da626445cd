/*
 * Receives a result; CallbackDispatcher.deliver hands values to it.
 */
package flow.frame.util.callback;

public interface ResultCallback<T> {
    void onResult(T result);
}
