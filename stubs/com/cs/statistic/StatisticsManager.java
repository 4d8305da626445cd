package com.cs.statistic;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the statistics service: takes each upload and logs it under the tag
 * "StatisticsManager".
 */
public final class StatisticsManager {
    public static final String TAG = "StatisticsManager";
    private static volatile StatisticsManager instance;
    private static volatile String basicInfo;
    private volatile boolean logEnabled;

    public static void initBasicInfo(String packageName, String productId, String authority) {
        basicInfo = packageName + "|" + productId + "|" + authority;
    }

    public static boolean isBasicInfoReady() {
        return basicInfo != null;
    }

    public static StatisticsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (StatisticsManager.class) {
                if (instance == null) {
                    instance = new StatisticsManager();
                }
            }
        }
        return instance;
    }

    public void enableLog(boolean enabled) {
        logEnabled = enabled;
    }

    /**
     * One upload of a protocol: its fields joined with '|'.
     */
    public void upload(int protocol, String... fields) {
        StringBuilder line = new StringBuilder().append(protocol);
        for (String field : fields) {
            line.append('|').append(field);
        }
        Log.i(TAG, line.toString());
    }
}
