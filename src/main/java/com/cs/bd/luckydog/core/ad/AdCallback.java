/*
 * Passes ad events from a requester on to one Invoker.Listener, sending the bound data object with
 * each event. bind must be called first. It can be called again to reuse the holder, which resets
 * both one-shot flags. Load and failure share one flag, so only the first of the two is delivered
 * per bind, and close is delivered once per bind. Click, impression and reward are sent on every
 * call. watchActivityClose lets the finishing of an ad activity fire the close event.
 */
package com.cs.bd.luckydog.core.ad;

import android.app.Activity;

import com.cs.bd.luckydog.core.LuckyDogCore;
import com.cs.bd.luckydog.core.util.ActivityLifecycleAdapter;
import com.cs.bd.luckydog.core.util.LogUtil;

import flow.frame.api.Invoker;

public class AdCallback {
    public final String tag;
    private volatile Invoker.Listener listener;
    private volatile Object data;
    private volatile boolean dispatched; // 单次回调
    private volatile boolean closed; // 单次回调

    public AdCallback(String tag) {
        this.tag = tag;
    }

    public final AdCallback bind(Object data, Invoker.Listener listener) {
        this.data = data;
        this.listener = listener;
        this.dispatched = false;
        this.closed = false;
        return this;
    }

    public final void notifyLoaded() {
        if (!dispatched) {
            dispatched = true;
            // Reads the volatile field into a local once, so the null check and the call use the
            // same listener even if bind runs on another thread in between.
            Invoker.Listener listener = this.listener;
            if (listener != null) {
                listener.onLoaded(data);
            }
        }
    }

    public final void notifyFailed(int code) {
        if (!dispatched) {
            dispatched = true;
            Invoker.Listener listener = this.listener;
            if (listener != null) {
                listener.onFailed(code);
            }
        }

    }

    public final void notifyClicked() {
        Invoker.Listener listener = this.listener;
        if (listener != null) {
            listener.onClicked(data);
        }
    }

    public final void notifyImpression() {
        Invoker.Listener listener = this.listener;
        if (listener != null) {
            listener.onImpression(data);
        }
    }

    public final void notifyClosed() {
        if (!closed) {
            closed = true;
            Invoker.Listener listener = this.listener;
            if (listener != null) {
                listener.onClosed(data);
            }
        }
    }

    public final void notifyRewarded() {
        Invoker.Listener listener = this.listener;
        if (listener != null) {
            listener.onRewarded(data);
        }
    }

    /**
     * Each call registers a new callback on the application. The class must match exactly, so
     * subclasses do not count. A pause with isFinishing and the later destroy can both fire for
     * the same close, and the closed flag lets only the first reach the listener.
     */
    protected final void watchActivityClose(final String tag, final Class watchedClass) throws Throwable {
        LuckyDogCore.getInstance().application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public final void onActivityPaused(Activity activity) {
                super.onActivityPaused(activity);
                if (activity.isFinishing()) {
                    Class activityClass = activity.getClass();
                    if (activityClass == watchedClass) {
                        LogUtil.info(tag, "onActivityPaused: 监听到 ", watchedClass, " 的界面关闭，主动触发 close 方法");
                        notifyClosed();
                    }
                }
            }

            @Override
            public final void onActivityDestroyed(Activity activity) {
                super.onActivityDestroyed(activity);
                Class activityClass = activity.getClass();
                if (activityClass == watchedClass) {
                    LogUtil.info(tag, "onActivityDestroyed: 监听到 ", watchedClass, " 的界面关闭，主动触发 close 方法");
                    notifyClosed();
                }
            }
        });
    }
}
