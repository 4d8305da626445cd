/*
 * Consumes a value of type T and returns nothing.
 */
package flow.frame.util.func;

public interface Action<T> {
    void invoke(T value);
}
