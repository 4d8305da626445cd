package flow.frame.lib;

/**
 * Hook the running app may give the ad layer; this plain one changes nothing.
 */
public class AdHook {
    private static final AdHook INSTANCE = new AdHook();

    public static AdHook getInstance() {
        return INSTANCE;
    }
}
