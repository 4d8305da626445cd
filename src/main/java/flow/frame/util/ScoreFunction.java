package flow.frame.util;

import java.util.Comparator;

/**
 * Orders items by their score, lowest first.
 */
public abstract class ScoreFunction<T> implements Comparator<T> {

    public abstract float score(T item);

    @Override
    public int compare(T a, T b) {
        return Float.compare(score(a), score(b));
    }
}
