/*
 * Presenter that drives one activity's screen logic. attach stores the activity and context, and
 * findView and inflateView both need them. Lifecycle calls reach child nodes through
 * LifecycleDispatcher. The static helpers initialise IntentRouter and then delegate to it.
 * Back-press callbacks are kept in a list that AbsProxyActivity reads, sorted by the weight each
 * callback got at registration.
 */
package flow.frame.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.collection.ArrayMap;

import flow.frame.core.IntentRouter;
import flow.frame.util.ScoreFunction;
import flow.frame.util.func.Callback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public abstract class ActivityPresenter extends LifecycleDispatcher {

    /**
     * Host activity, used for view lookup and setContentView; it may differ from context.
     */
    public Activity activity;

    /**
     * Context used for inflation when it is not the activity itself.
     */
    public Context context;

    public void attach(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    public static Intent createIntent(Context context, Class destClass) {
        IntentRouter.init();
        return IntentRouter.createIntent(context, destClass);
    }

    public static void startActivity(Context context, Intent intent) {
        IntentRouter.init();
        IntentRouter.startActivity(context, intent);
    }

    /**
     * Empty hook that AbsProxyActivity calls with every activity result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Package-private so AbsProxyActivity.onBackPressed can read it; stays null until the first
     * addCallback.
     */
    List<Callback<Void, Boolean>> callbacks;

    private Map<Callback<Void, Boolean>, Long> callbackPriorities;
    private Comparator<Callback<Void, Boolean>> callbackComparator;
    /**
     * Weights grow with registration order: the first callback gets 100000, the second 100001, and
     * so on.
     */
    private long nextPriority = 100000L;

    public final void addCallback(Callback<Void, Boolean> callback) {
        if (callbackPriorities == null) {
            callbackPriorities = new ArrayMap<>(6);
            callbackComparator = new ScoreFunction<Callback<Void, Boolean>>() {
                @Override
                public final float score(Callback<Void, Boolean> item) {
                    Long weight = callbackPriorities.get(item);
                    // The Long is unboxed and widened to float, which keeps weights distinct up to
                    // 2^24 (16777216). A callback added twice appears twice in the list, but both
                    // entries share the newest weight.
                    return weight;
                }
            };
        }
        callbackPriorities.put(callback, nextPriority++);

        if (callbacks == null) {
            callbacks = new ArrayList<>(6);
        }
        callbacks.add(callback);
        // keep callbacks ordered by the priority given when they were added
        Collections.sort(callbacks, callbackComparator);
    }

    private LayoutInflater layoutInflater;

    @SuppressWarnings("unchecked")
    public final <T extends View> T findView(int viewId) {
        // The view type is inferred at the call site, so a wrong type argument only fails where
        // the result is used.
        return activity.findViewById(viewId);
    }

    public final void inflateView(int layoutResId) {
        if (layoutInflater == null) {
            // The inflater is cached on first use, so later changes to context do not affect
            // inflation.
            layoutInflater = context == activity ? activity.getLayoutInflater() : LayoutInflater.from(context);
        }
        // With a null root, the root element's layout_ attributes are not applied before the view
        // becomes the content view.
        View view = layoutInflater.inflate(layoutResId, null, false);
        activity.setContentView(view);
    }

}
