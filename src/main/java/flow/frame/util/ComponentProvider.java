package flow.frame.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the component of one interface type for a host. It asks for a scan until a component
 * has been added, then gives the first one added.
 */
public class ComponentProvider<T> {

    public final Class<T> type;
    /**
     * How the host looks components up; ComponentHost sets 3, a lookup by interface.
     */
    public int mode;
    private final List<T> components = new ArrayList<>();

    private ComponentProvider(Class<T> type) {
        this.type = type;
    }

    public static <T> ComponentProvider<T> create(Class<T> type) {
        return new ComponentProvider<>(type);
    }

    public final boolean needsRefresh() {
        return components.isEmpty();
    }

    public final void addComponent(Object component) {
        components.add(type.cast(component));
    }

    public final T get() {
        return CollectionUtils.getFirst(components);
    }
}
