/*
 * Returns the Application for any context: the context itself when it is one, otherwise its
 * application context.
 */
package flow.frame.util;

import android.app.Application;
import android.content.Context;

public class ApplicationHelper {
    public static Application getApplication(Context context) {
        if (context instanceof Application) {
            return (Application) context;
        }
        return (Application) context.getApplicationContext();
    }
}
