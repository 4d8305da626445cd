package flow.frame.ad.dummy;

import android.app.Application;

/**
 * The application a DummyActivity reports; it is attached to the real application.
 */
public class DummyApplication extends Application {
    public static final String TAG = DummyApplication.class.getSimpleName();
}
