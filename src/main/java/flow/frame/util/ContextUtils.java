package flow.frame.util;

import android.content.Context;
import android.content.ContextWrapper;

public class ContextUtils {
    /**
     * The context a wrapper stands on, or the context itself when it wraps nothing.
     */
    public static Context getBaseContext(Context context) {
        if (context instanceof ContextWrapper) {
            Context base = ((ContextWrapper) context).getBaseContext();
            return base != null ? base : context;
        }
        return context;
    }
}
