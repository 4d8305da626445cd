/*
 * Provides an Activity object backed by a supplied Context rather than one launched by the system.
 * The constructor makes that context the base context. Through reflection, it then puts a
 * DummyApplication, attached to the real Application, into Activity's mApplication field. Most
 * overrides forward to the wrapped context: system services, component callbacks and activity
 * starts. The package manager and the window are returned as DummyPackageManager and DummyWindow
 * wrappers built on each call. A few calls are neutralised instead: startActivityIfNeeded always
 * returns false, and failures in unbindService and findViewById are swallowed.
 */
package flow.frame.ad.dummy;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import flow.frame.util.ApplicationHelper;
import flow.frame.util.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DummyActivity extends Activity {
    public static final String TAG = DummyActivity.class.getSimpleName();
    /**
     * The wrapped context; the forwarding overrides below go through it rather than through the
     * Activity's own state.
     */
    private final Context context;
    private final String packageName;

    /**
     * Stays null if the mApplication field cannot be found or the Application cannot be obtained;
     * getApplicationContext then falls back to getApplication.
     */
    private DummyApplication dummyApplication;

    public DummyActivity(Context context) {
        //Activity#adaptive context|activity
        attachBaseContext(context);

        this.context = context;
        this.packageName = context.getPackageName();
        try {
            // Activity keeps its Application in the private mApplication field, so it is searched
            // for up the class hierarchy and replaced, making getApplication return the dummy.
            Field declaredField = findField(Activity.class, "mApplication");
            declaredField.setAccessible(true);

            Application application = ApplicationHelper.getApplication(this.context);

            DummyApplication applicationInstance = new DummyApplication();
            this.dummyApplication = applicationInstance;
            try {
                Logger.info(DummyApplication.TAG, "DummyApplication-> context :" + application);
                // Application.attach is hidden, so it is invoked reflectively to give the
                // DummyApplication the real Application as its base context; a failure is only
                // logged and the unattached dummy is still installed below.
                Method attachMethod = Application.class.getDeclaredMethod("attach", Context.class);
                attachMethod.setAccessible(true);
                Object invokeMethod = attachMethod.invoke(applicationInstance, application);
                Logger.info(DummyApplication.TAG, "DummyApplication-> invokeMethod :" + invokeMethod);
            } catch (Exception exception) {
                exception.printStackTrace();
                Logger.info(DummyApplication.TAG, "DummyApplication-> invokeMethod :" + exception);
            }
            declaredField.set(this, this.dummyApplication);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Walks from clazz up through each superclass and returns the first declared field with that
     * name, so private fields of ancestors are found too; throws only after getSuperclass has
     * returned null.
     */
    private static Field findField(Class<?> clazz, String fieldName) throws NoSuchFieldException {
        Class<?> currentClazz = clazz;
        for (; currentClazz != null; currentClazz = currentClazz.getSuperclass()) {
            try {
                Field field = currentClazz.getDeclaredField(fieldName);
                return field;
            } catch (NoSuchFieldException e) {
            }
        }
        throw new NoSuchFieldException("Error field !");
    }

    @Override
    public Context getApplicationContext() {
        if (this.dummyApplication != null) {
            return this.dummyApplication;
        } else {
            return this.getApplication();
        }
    }

    @Override
    public void registerComponentCallbacks(ComponentCallbacks callback) {
        context.registerComponentCallbacks(callback);
    }

    @Override
    public void unregisterComponentCallbacks(ComponentCallbacks callback) {
        this.context.unregisterComponentCallbacks(callback);
    }

    @Override
    public PackageManager getPackageManager() {
        // A new DummyPackageManager is built on every call, around the wrapped context's package
        // manager and the package name captured at construction.
        return new DummyPackageManager(this.context.getPackageManager(), this.packageName, this.context);
    }

    @Override
    public WindowManager getWindowManager() {
        return (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public Window getWindow() {
        Logger.debug(TAG, "getWindow");
        // A fresh DummyWindow per call; its window manager comes from the wrapped context when
        // that is a real Activity, otherwise from the WINDOW_SERVICE system service via
        // getWindowManager.
        DummyWindow window = new DummyWindow(this.context);
        if (this.context instanceof Activity) {
            window.windowManager = ((Activity) this.context).getWindowManager();
        } else {
            window.windowManager = this.getWindowManager();
        }
        return window;
    }

    @Override
    public Object getSystemService(String name) {
        return this.context.getSystemService(name);
    }

    @Override
    public void startActivity(Intent intent) {
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; this
        // overload and the one with a bundle add it.
        if (!(this.context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        this.context.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle bundle) {
        if (!(this.context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        this.context.startActivity(intent, bundle);
    }

    @Override
    public void startActivities(Intent[] intents) {
        this.context.startActivities(intents);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle bundle) {
        this.context.startActivities(intents, bundle);
    }

    /**
     * Reports that nothing was started without touching the intent.
     */
    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        return false;
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode) {
        return false;
    }

    /**
     * The request code is dropped: the intent goes through startActivity, so it never reaches the
     * wrapped context.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle bundle) {
        startActivity(intent, bundle);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        this.startActivityForResult(intent, requestCode, null);
    }

    @Override
    public ApplicationInfo getApplicationInfo() {
        return super.getApplicationInfo();
    }

    /**
     * Any Throwable from unbinding, such as the IllegalArgumentException for a connection that is
     * not bound, is logged at debug level and not rethrown.
     */
    @Override
    public void unbindService(ServiceConnection conn) {
        try {
            super.unbindService(conn);
        } catch (Throwable th) {
            Logger.debug(TAG, "AdReplaceContext unbindService error", th);
        }
    }

    /**
     * Returns null both when no view matches and when the lookup throws, so callers cannot tell
     * the two apart.
     */
    @Override
    public <T extends View> T findViewById(int id) {
        try {
            return super.findViewById(id);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return null;
    }
}
