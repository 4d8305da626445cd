/*
 * Calls a Callback with a value, doing nothing for null.
 */
package flow.frame.util.callback;

public class CallbackUtil {
    public static <T> void call(Callback<T> callback, T value) {
        if (callback != null) {
            callback.onCall(value);
        }
    }
}
