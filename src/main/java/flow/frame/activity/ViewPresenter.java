/*
 * Component presenter whose view lookup and layout inflation go through the host presenter's
 * activity.
 */
package flow.frame.activity;

import android.view.View;

public abstract class ViewPresenter extends ComponentPresenter {

    @SuppressWarnings("unchecked")
    public final <T extends View> T findView(int viewId) {
        return host.findView(viewId);
    }

    public final void inflateView(int layoutResId) {
        host.inflateView(layoutResId);
    }
}
