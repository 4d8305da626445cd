/*
 * Component presenter that records its ComponentHost parent and looks up sibling components
 * through it.
 */
package flow.frame.activity;

public abstract class ComponentPresenter extends LifecycleDispatcher {

    public ComponentHost host;

    @Override
    public final void setParent(Lifecycle host) {
        super.setParent(host);
        // The parent must be a ComponentHost, or this cast throws.
        this.host = (ComponentHost) host;
    }

    public final <T> T getComponent(Class<T> type) {
        return host.getComponent(type);
    }
}
