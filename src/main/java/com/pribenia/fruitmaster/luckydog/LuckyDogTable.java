/*
 * Loads and saves the raffle table as JSON in preferences; each row holds today's count in column
 * 0 and a remaining total in column 1. With nothing stored, loadTable returns the built-in rows.
 * On a later calendar day than the last refresh, stored rows with a total left get their daily
 * count reset.
 */
package com.pribenia.fruitmaster.luckydog;

import android.text.TextUtils;

import com.pribenia.fruitmaster.util.PrefsHelper;
import com.google.gson.Gson;

import java.util.Calendar;

/**
 * 盲盒类
 */
final class LuckyDogTable {
    /**
     * loadTable reads defaultTable[i] for each stored row, so it expects a stored table of at most
     * 24 rows.
     */
    private static int[][] defaultTable = new int[][]{
            new int[]{1, 1},
            new int[]{6, 6},
            new int[]{2, 2},
            new int[]{1, 1},
            new int[]{3, 3},
            new int[]{2, 2},
            new int[]{1, 6},
            new int[]{4, 24},
            new int[]{1, 6},
            new int[]{2, 28},
            new int[]{2, 28},
            new int[]{2, 28},
            new int[]{1, 7},
            new int[]{1, 7},
            new int[]{5, 35},
            new int[]{1, 25},
            new int[]{1, 25},
            new int[]{5, 50},
            new int[]{1, 30},
            new int[]{1, 30},
            new int[]{1, 30},
            new int[]{1, 30},
            new int[]{12, 260},
            new int[]{200, 800}};

    /**
     * 加载 Table
     */
    static int[][] loadTable() {
        String json = PrefsHelper.getInstance().getString("LUCKDOG_CONSTANT_TABLE", "");
        int[][] result ;
        if (TextUtils.isEmpty(json)){
            // The default array itself is returned, so RaffleCallback's decrements change it in
            // memory until saveTable writes them out.
            result = defaultTable;
            long now = PrefsHelper.getInstance().getLong("key_time_for_server", 0L);
            PrefsHelper.getInstance().putLong("LUCKDOG_CONSTANT_LAST_REFLUSH_TIME", now);
            return result;
        }
        Gson gson = new Gson();
        result = gson.fromJson(json, int[][].class);

        long now = PrefsHelper.getInstance().getLong("key_time_for_server",0L);
        long last = PrefsHelper.getInstance().getLong("LUCKDOG_CONSTANT_LAST_REFLUSH_TIME", 0L);

        // Both times are cut to local midnight before subtracting, so 23:59 on one day and 00:01
        // the next count as one day.
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(last);
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        Calendar nowCal = Calendar.getInstance();
        nowCal.setTimeInMillis(now);
        nowCal.set(Calendar.HOUR_OF_DAY, 0);
        nowCal.set(Calendar.MINUTE, 0);
        nowCal.set(Calendar.SECOND, 0);
        nowCal.set(Calendar.MILLISECOND, 0);

        int days = (int) ((nowCal.getTimeInMillis() - today.getTimeInMillis()) / (1000 * 60 * 60 * 24));
        boolean isNewDay = false;
        // A server time at or before the last refresh gives zero or fewer days and leaves the
        // table as stored.
        if (days > 0){
            LuckyDogManager.reportEvent();
            PrefsHelper.getInstance().putLong("LUCKDOG_CONSTANT_LAST_REFLUSH_TIME", now);
            isNewDay = true;
        }
        if (isNewDay){
            for (int i = 0; i < result.length; i++){
                int percent = result[i][1];
                if (percent > 0){
                    // The new count is the smaller of the row's total and its default count:
                    // stored {0, 20} with default {2, 28} becomes {2, 20}, {0, 1} becomes {1, 1},
                    // and a row with total 0 is left alone.
                    if (percent > defaultTable[i][0]){
                        result[i][0] = defaultTable[i][0];
                    } else {
                        result[i][0] = percent;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Save table
     */
    static void saveTable(final int[][] table){
        String json = new Gson().toJson(table);
        PrefsHelper.getInstance().putString("LUCKDOG_CONSTANT_TABLE", json);
    }

}
