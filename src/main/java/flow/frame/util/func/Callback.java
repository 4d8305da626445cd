/*
 * One-parameter function; CollectionUtils.filter uses it as the keep test.
 */
package flow.frame.util.func;

public interface Callback<P, R> {
    R call(P param);
}
