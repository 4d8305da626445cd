/*
 * Reads and writes the game's settings in the private SharedPreferences file "game_prefs". Each
 * getInstance call builds a new helper on the application context. Writes go through apply, so
 * later reads in the process see the value at once while the disk write is queued in the
 * background.
 */
package com.pribenia.fruitmaster.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pribenia.fruitmaster.GameApplication;

/**
 * The game's settings, in its SharedPreferences.
 */
public final class PrefsHelper {
    private final SharedPreferences prefs;

    private PrefsHelper(Context context) {
        prefs = context.getSharedPreferences("game_prefs", Context.MODE_PRIVATE);
    }

    public static PrefsHelper getInstance() {
        return new PrefsHelper(GameApplication.getAppContext());
    }

    public boolean getBoolean(String key) {
        // A key that is missing reads as false.
        return prefs.getBoolean(key, false);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * When AlarmStatisticReceiver last uploaded the statistics, 0 before the first upload.
     */
    public long getStatisticLastUploadTime() {
        // Stored under statistic_last_upload_time.
        return getLong("statistic_last_upload_time", 0L);
    }
}
