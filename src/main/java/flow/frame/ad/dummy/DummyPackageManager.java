package flow.frame.ad.dummy;

import android.app.ApplicationPackageManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.lang.reflect.Field;

/**
 * The package manager a DummyActivity hands out: the framework's own, standing on the same
 * context and package service as the wrapped context's manager.
 */
public class DummyPackageManager extends ApplicationPackageManager {

    public DummyPackageManager(PackageManager base, String packageName, Context context) {
        super(null, null);
        copy(base, "mContext");
        copy(base, "mPM");
    }

    private void copy(PackageManager base, String name) {
        try {
            Field field = ApplicationPackageManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(this, field.get(base));
        } catch (Exception e) {
            throw new IllegalStateException("Unable to wrap " + base, e);
        }
    }
}
