/*
 * Prepares a new object; StateMachine runs it on each new state.
 */
package flow.frame.util.callback;

public interface Initializer<T> {
    void init(T object);
}
