package flow.frame.util.callback;

public class CallbackDispatcher {
    /**
     * Hands the value to the callback; a null callback gets nothing.
     */
    public static <T> void deliver(ResultCallback<T> callback, T value) {
        if (callback != null) {
            callback.onResult(value);
        }
    }
}
