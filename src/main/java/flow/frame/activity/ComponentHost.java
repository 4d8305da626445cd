/*
 * Activity presenter that builds its component presenters on attach and registers each one as a
 * lifecycle child and as a lookup candidate. getComponent resolves an interface type through one
 * ComponentProvider cached per type. When that provider needs refreshing, it is filled with every
 * component that implements the interface.
 */
package flow.frame.activity;

import android.app.Activity;
import android.content.Context;

import androidx.collection.ArrayMap;

import flow.frame.util.CollectionUtils;
import flow.frame.util.ComponentProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ComponentHost extends ActivityPresenter {

    private final List<ComponentPresenter> components = new ArrayList<>();

    private final Map<Class, ComponentProvider> providers = new ArrayMap<>();

    private final Map<String, ArrayList<ComponentPresenter>> componentsByTag = new ArrayMap<>();

    @Override
    public final void attach(Activity activity, Context context) {
        super.attach(activity, context);
        List<ComponentPresenter> components = createComponents();
        { //components
            int size = CollectionUtils.size(components);
            for (int i = 0; i < size; i++) {
                ComponentPresenter component = components.get(i);
                addChild(component);
                ComponentHost.this.components.add(component);
            }
        }
    }

    /**
     * Returns null by default; subclasses override it to supply their components.
     */
    protected List<ComponentPresenter> createComponents() {
        return null;
    }

    public final <T> T getComponent(Class<T> type) {
        // Only interface types are accepted; any other class throws.
        if (!type.isInterface()) {
            throw new IllegalArgumentException("Type must be interface, current one is " + type.getCanonicalName());
        }
        ComponentProvider<T> provider = providers.get(type);
        if (provider == null) {
            provider = ComponentProvider.create(type);
            provider.mode = 3;
            providers.put(type, (ComponentProvider) provider);
        }
        // collect the components implementing the requested interface
        if (provider.needsRefresh()) {
            // The component list is fixed once attach has run.
            for (ComponentPresenter component : this.components) {
                if (type.isAssignableFrom(component.getClass())) {
                    provider.addComponent(component);
                }
            }
        }
        return provider.get();
    }

}
