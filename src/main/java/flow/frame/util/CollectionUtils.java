package flow.frame.util;

import flow.frame.util.func.Callback;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Null-safe collection helpers: a null collection or array counts as empty.
 */
public class CollectionUtils {

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int size(Object[] array) {
        return array == null ? 0 : array.length;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return size(collection) == 0;
    }

    public static <T> T getFirst(List<T> list) {
        return isEmpty(list) ? null : list.get(0);
    }

    /**
     * Keeps the items the callback answers true for and removes the others from the list.
     */
    public static <T> void filter(List<T> list, Callback<T, Boolean> keep) {
        if (list == null) {
            return;
        }
        for (Iterator<T> it = list.iterator(); it.hasNext(); ) {
            if (!Boolean.TRUE.equals(keep.call(it.next()))) {
                it.remove();
            }
        }
    }

    public static int getIntOrDefault(Integer value, int defaultValue) {
        return value == null ? defaultValue : value;
    }
}
