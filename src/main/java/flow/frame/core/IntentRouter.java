/*
 * Builds intents that open the proxy activity and carry the name of the presenter class it should
 * create. proxyClass stays null until init runs, so init comes before createIntent.
 */
package flow.frame.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import flow.frame.activity.ProxyActivity;

/**
 * Routes presenter classes to the proxy activity that hosts them.
 */
public final class IntentRouter {
    public static final String EXTRA_PRESENTER = "flow.frame.PRESENTER";

    private static Class<? extends Activity> proxyClass;

    public static void init() {
        if (proxyClass == null) {
            proxyClass = ProxyActivity.class;
        }
    }

    public static Intent createIntent(Context context, Class destClass) {
        Intent intent = new Intent(context, proxyClass);
        // Only the class name travels in the intent, and the proxy creates the presenter from it.
        intent.putExtra(EXTRA_PRESENTER, destClass.getName());
        return intent;
    }

    public static void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }
}
