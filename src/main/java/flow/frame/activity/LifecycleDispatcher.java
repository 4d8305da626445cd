/*
 * Base lifecycle node that keeps a lazily created child list and forwards each callback to the
 * children in the order they were added. addChild, onStart, onStop and onSaveInstanceState are
 * final. onCreate, onResume, onPause and onDestroy can be overridden, and an override must call
 * super or the children stop receiving them. The resumed flag is set before children hear onResume
 * and cleared before they hear onPause. setParent does nothing here, so subclasses that need the
 * parent override it.
 */
package flow.frame.activity;

import android.os.Bundle;

import flow.frame.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class LifecycleDispatcher implements Lifecycle {

    public static final String TAG = LifecycleDispatcher.class.getSimpleName();

    @Override
    public void setParent(Lifecycle parent) {

    }

    /**
     * Stays null until the first addChild.
     */
    private List<Lifecycle> children;

    private List<Lifecycle> getChildList() {
        if (children == null) {
            children = new ArrayList<>();
        }
        return children;
    }

    @Override
    public final void addChild(Lifecycle child) {
        // Only direct self-adding is rejected; longer cycles are not checked.
        if (child == this) {
            throw new IllegalStateException();
        }
        // ArrayList.add always returns true, so setParent always runs. Duplicates are kept, so a
        // child added twice gets each callback twice.
        if (getChildList().add(child)) {
            child.setParent(this);
        }
    }

    protected boolean resumed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //children
        int size = CollectionUtils.size(children);
        // The size is read once, so a child added during dispatch first hears the next callback.
        for (int i = 0; i < size; i++) {
            Lifecycle child = children.get(i);
            child.onCreate(savedInstanceState);
        }
    }

    @Override
    public final void onStart() {
        //children
        int size = CollectionUtils.size(children);
        for (int i = 0; i < size; i++) {
            Lifecycle child = children.get(i);
            child.onStart();
        }
    }

    @Override
    public void onResume() {
        // Set before dispatch, so children can already see their parent as resumed.
        resumed = true;
        //children
        int size = CollectionUtils.size(children);
        for (int i = 0; i < size; i++) {
            Lifecycle child = children.get(i);
            child.onResume();
        }
    }

    @Override
    public void onPause() {
        resumed = false;
        //children
        int size = CollectionUtils.size(children);
        for (int i = 0; i < size; i++) {
            Lifecycle child = children.get(i);
            child.onPause();
        }
    }

    @Override
    public final void onStop() {
        //children
        int size = CollectionUtils.size(children);
        for (int i = 0; i < size; i++) {
            Lifecycle child = children.get(i);
            child.onStop();
        }
    }

    @Override
    public void onDestroy() {
        //children
        int size = CollectionUtils.size(children);
        for (int i = 0; i < size; i++) {
            Lifecycle child = children.get(i);
            child.onDestroy();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        //children
        int size = CollectionUtils.size(children);
        for (int i = 0; i < size; i++) {
            Lifecycle child = children.get(i);
            child.onSaveInstanceState(outState);
        }
    }
}
