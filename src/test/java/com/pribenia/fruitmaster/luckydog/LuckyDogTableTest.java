/*
 * Checks the daily refill of the lucky-dog table, keyed on the server time stored in prefs.
 * Loading records the refresh time, and a load later the same day keeps the saved counts. A load
 * on the next day refills each row's count, never above its cap.
 */
package com.pribenia.fruitmaster.luckydog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.pribenia.fruitmaster.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class LuckyDogTableTest {

    private static long at(int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2026, Calendar.MARCH, day, hour, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    @Test
    public void aNewServerDayRefillsTodaysCountsUpToEachRowsCap() {
        PrefsHelper prefs = PrefsHelper.getInstance();
        prefs.putLong("key_time_for_server", at(1, 23));
        int[][] table = new int[24][];
        for (int i = 0; i < table.length; i++) {
            // Rows are cloned so that the edits below go only into the table passed to saveTable.
            table[i] = LuckyDogTable.loadTable()[i].clone();
        }
        assertEquals(at(1, 23), prefs.getLong("LUCKDOG_CONSTANT_LAST_REFLUSH_TIME", 0L));

        table[7] = new int[]{0, 10};
        table[8] = new int[]{0, 0};
        table[9] = new int[]{0, 1};
        LuckyDogTable.saveTable(table);

        // later the same day: nothing changes
        prefs.putLong("key_time_for_server", at(1, 23) + 30 * 60 * 1000);
        assertArrayEquals(new int[]{0, 10}, LuckyDogTable.loadTable()[7]);

        prefs.putLong("key_time_for_server", at(2, 0));
        int[][] refreshed = LuckyDogTable.loadTable();
        // Each row holds today's count, then the cap. Row 7 goes from 0 to 4 under its cap of 10,
        // row 8 with a cap of 0 stays at 0, and row 9 refills to its cap of 1.
        assertArrayEquals(new int[]{4, 10}, refreshed[7]);
        assertArrayEquals(new int[]{0, 0}, refreshed[8]);
        assertArrayEquals(new int[]{1, 1}, refreshed[9]);
        assertEquals(at(2, 0), prefs.getLong("LUCKDOG_CONSTANT_LAST_REFLUSH_TIME", 0L));
    }
}
