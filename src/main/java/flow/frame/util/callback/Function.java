/*
 * Maps a value of type T to a result of type R.
 */
package flow.frame.util.callback;

public interface Function<T, R> {
    R apply(T data);
}
