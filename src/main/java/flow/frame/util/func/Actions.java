/*
 * Invokes an Action with a value, skipping a null action.
 */
package flow.frame.util.func;

public class Actions {
    public static <T> void invoke(Action<T> action, T value) {
        if (action != null) {
            action.invoke(value);
        }
    }
}
