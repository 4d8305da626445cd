package flow.frame.ad.dummy;

import android.content.Context;
import android.view.WindowManager;

import com.android.internal.policy.PhoneWindow;

/**
 * A window for a DummyActivity whose window manager is set by the activity.
 */
public class DummyWindow extends PhoneWindow {
    WindowManager windowManager;

    public DummyWindow(Context context) {
        super(context);
    }

    @Override
    public WindowManager getWindowManager() {
        return windowManager;
    }
}
