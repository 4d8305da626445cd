/*
 * Carries activity resume and pause events through a broadcast limited to this package. register
 * hooks an adapter onto the application that sends code 1 on resume and code 2 on pause. Each
 * broadcast carries the activity's class name, whether that class is the package's launch
 * activity, and isDist. Each receiver instance records the latest resume or pause in resumed and
 * forwards every event to onActivityLifeChanged.
 */
package com.cs.bd.luckydog.core.helper;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.cs.bd.luckydog.core.util.ActivityLifecycleAdapter;

import flow.frame.receiver.BaseReceiver;

/**
 * Tells the resumes (code 1) and pauses (code 2) of the app's activities. The adapter that the
 * static register installs broadcasts them; each registered receiver hears them.
 */
public class ActivityLifeReceiver extends BaseReceiver {
    static final String ACTION = "com.cs.bd.luckydog.core.ACTIVITY_LIFE";
    /**
     * Volatile because onReceive writes it while isResumed may be read on another thread.
     */
    private volatile boolean resumed;

    public ActivityLifeReceiver() {
        super(ACTION);
    }

    /**
     * Broadcasts the lifecycle of the application's activities, marked with isDist.
     */
    public static ActivityLifecycleAdapter register(final Application application, final boolean isDist) {
        ActivityLifecycleAdapter adapter = new ActivityLifecycleAdapter() {
            @Override
            public void onActivityResumed(Activity activity) {
                send(application, 1, activity, isDist);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                send(application, 2, activity, isDist);
            }
        };
        application.registerActivityLifecycleCallbacks(adapter);
        return adapter;
    }

    private static void send(Context context, int code, Activity activity, boolean isDist) {
        // The launch intent is looked up on every event. When the package has none, launcher stays
        // null and the launcher flag is false.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName launcher = launch == null ? null : launch.getComponent();
        // setPackage keeps the broadcast within this app's package.
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
        intent.putExtra("code", code);
        intent.putExtra("activity", activity.getClass().getName());
        // Matched by class name: an activity whose class equals the launch intent's component
        // class gets true.
        intent.putExtra("launcher", launcher != null && launcher.getClassName().equals(activity.getClass().getName()));
        intent.putExtra("dist", isDist);
        context.sendBroadcast(intent);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int code = intent.getIntExtra("code", 0);
        // Only codes 1 and 2 change resumed. A missing code reads as 0, leaves resumed as it was,
        // and is still forwarded.
        if (code == 1 || code == 2) {
            resumed = code == 1;
        }
        onActivityLifeChanged(code, intent.getStringExtra("activity"),
                intent.getBooleanExtra("launcher", false), intent.getBooleanExtra("dist", false));
    }

    /**
     * Does nothing by default, and subclasses override it to react to each event.
     */
    public void onActivityLifeChanged(int uniqueCode, String activity, boolean isLauncher, boolean isDist) {
    }

    public final boolean isResumed() {
        return resumed;
    }
}
