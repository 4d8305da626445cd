/*
 * Broadcast receiver that keeps the actions given at construction and registers itself for all of
 * them.
 */
package flow.frame.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * A receiver that registers itself for the actions it is built with.
 */
public abstract class BaseReceiver extends BroadcastReceiver {
    private final String[] actions;

    protected BaseReceiver(String... actions) {
        this.actions = actions;
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app and the system.
        context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
