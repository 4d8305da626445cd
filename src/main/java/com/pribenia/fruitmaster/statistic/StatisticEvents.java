/*
 * Uploads the game's events to the statistics SDK under protocol 103, fed with the application
 * context that GameApplication supplies.
 */
package com.pribenia.fruitmaster.statistic;

import com.cs.statistic.StatisticsManager;
import com.pribenia.fruitmaster.GameApplication;

/**
 * The game's 103 events.
 */
public final class StatisticEvents {
    public static final int PROTOCOL_103 = 103;

    public static void uploadEvent(String eventId, String usingTime, String classType, String classXFG, String classParam) {
        StatisticsManager.getInstance(GameApplication.getAppContext())
                .upload(PROTOCOL_103, eventId, usingTime, classType, classXFG, classParam);
    }
}
