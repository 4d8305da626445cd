package flow.frame.util;

import android.util.Log;

/**
 * Log switch and helpers. Each call takes a tag and message parts that are joined; a Throwable as
 * the last part is logged with its stack trace. Nothing is logged while the switch is off.
 */
public class Logger {

    private static volatile boolean enabled;

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void debug(String tag, Object... parts) {
        log(Log.DEBUG, tag, parts);
    }

    public static void d(String tag, Object... parts) {
        log(Log.DEBUG, tag, parts);
    }

    public static void info(String tag, Object... parts) {
        log(Log.INFO, tag, parts);
    }

    public static void i(String tag, Object... parts) {
        log(Log.INFO, tag, parts);
    }

    public static void warn(String tag, Object... parts) {
        log(Log.WARN, tag, parts);
    }

    public static void w(String tag, Object... parts) {
        log(Log.WARN, tag, parts);
    }

    public static void e(String tag, Object... parts) {
        log(Log.ERROR, tag, parts);
    }

    public static void log(Throwable t) {
        log(Log.WARN, "Logger", t);
    }

    private static void log(int priority, String tag, Object... parts) {
        if (!enabled) {
            return;
        }
        StringBuilder msg = new StringBuilder();
        Throwable t = null;
        int size = parts == null ? 0 : parts.length;
        for (int i = 0; i < size; i++) {
            if (i == size - 1 && parts[i] instanceof Throwable) {
                t = (Throwable) parts[i];
            } else {
                msg.append(parts[i]);
            }
        }
        if (t != null) {
            msg.append('\n').append(Log.getStackTraceString(t));
        }
        Log.println(priority, tag, msg.toString());
    }
}
