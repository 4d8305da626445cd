/*
 * Tests the scheduled statistics upload. The scheduler sets its alarm 28,800,000 ms (eight hours)
 * after the last upload time stored in prefs. Given the scheduler's intent, the receiver uploads
 * once, stores the new time and reschedules from it. The receiver's private isUploading flag is
 * read and set by reflection, both to wait for an upload to end and to check that a broadcast
 * arriving during an upload is dropped.
 */
package com.pribenia.fruitmaster.statistic.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.cs.statistic.StatisticsManager;
import com.pribenia.fruitmaster.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class StatisticAlarmTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

    /**
     * Counts logged uploads whose message starts with "19|", the kind the receiver sends.
     */
    private static int uploads19() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(StatisticsManager.TAG)) {
            count += item.msg.startsWith("19|") ? 1 : 0;
        }
        return count;
    }

    /** The receiver's flag for an upload that runs. */
    private static Field uploading() throws NoSuchFieldException {
        Field uploading = AlarmStatisticReceiver.class.getDeclaredField("isUploading");
        uploading.setAccessible(true);
        return uploading;
    }

    /** Waits until the receiver has uploaded that many times and is done with the last one. */
    private static void awaitUploads(AlarmStatisticReceiver receiver, int count) throws Exception {
        // Polls every 10 ms for at most 500 rounds, about five seconds, then returns anyway, so a
        // stuck upload ends as a failed assertion rather than a hung test.
        for (int i = 0; i < 500 && (uploads19() < count || (boolean) uploading().get(receiver)); i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void alarmComesEightHoursAfterTheLastUploadAndTheReceiverUploadsAndReschedules() throws Exception {
        long lastUpload = System.currentTimeMillis() - 1000;
        PrefsHelper.getInstance().putLong("statistic_last_upload_time", lastUpload);
        StatisticAlarmScheduler.getInstance(context).start();
        assertEquals(lastUpload + 28800000L, alarms.getNextScheduledAlarm().triggerAtTime);

        // With no stored upload time, the test only requires that the next alarm is not set
        // earlier than now.
        PrefsHelper.getInstance().putLong("statistic_last_upload_time", 0);
        long before = System.currentTimeMillis();
        StatisticAlarmScheduler.setNextAlarm(StatisticAlarmScheduler.getInstance(context).alarmManager,
                StatisticAlarmScheduler.getInstance(context).pendingIntent);
        assertTrue(alarms.getNextScheduledAlarm().triggerAtTime >= before);

        AlarmStatisticReceiver receiver = new AlarmStatisticReceiver();
        Intent alarm = StatisticAlarmScheduler.getInstance(context).alarmIntent;
        // The upload is not done when onReceive returns, so the test polls until it is logged and
        // the flag is clear.
        receiver.onReceive(context, alarm);
        awaitUploads(receiver, 1);
        assertEquals(1, uploads19());
        long stored = PrefsHelper.getInstance().getStatisticLastUploadTime();
        assertTrue(stored >= before);
        assertEquals(stored + 28800000L, alarms.getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void receiverIgnoresABroadcastWithoutItsTypeOrWhileUploading() throws Exception {
        AlarmStatisticReceiver receiver = new AlarmStatisticReceiver();
        // The first broadcast lacks the type extra, the second has the wrong action, and the third
        // arrives while the flag says an upload is running; none of them may upload.
        receiver.onReceive(context, new Intent(AlarmStatisticReceiver.ACTION_STATISTIC));
        receiver.onReceive(context, new Intent("other").putExtra("key_statistic_type", 1120));
        uploading().set(receiver, true);
        receiver.onReceive(context, new Intent(AlarmStatisticReceiver.ACTION_STATISTIC).putExtra("key_statistic_type", 1120));
        // A fixed pause gives any wrongly started upload time to be logged before the count is
        // checked against zero.
        Thread.sleep(200);
        assertEquals(0, uploads19());
    }
}
