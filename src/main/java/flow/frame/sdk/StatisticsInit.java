package flow.frame.sdk;

import android.content.Context;

import com.cs.statistic.StatisticsManager;

/**
 * Holds the application context the statistics SDK is fed with.
 */
public final class StatisticsInit {
    private static volatile StatisticsInit instance;

    public final Context context;

    private StatisticsInit(Context context) {
        this.context = context.getApplicationContext();
    }

    public static StatisticsInit getInstance(Context context) {
        if (instance == null) {
            synchronized (StatisticsInit.class) {
                if (instance == null) {
                    instance = new StatisticsInit(context);
                }
            }
        }
        return instance;
    }

    /**
     * True when the host has given the statistics SDK its basic info itself.
     */
    public static boolean isInitialized(Context context) {
        return StatisticsManager.isBasicInfoReady();
    }
}
