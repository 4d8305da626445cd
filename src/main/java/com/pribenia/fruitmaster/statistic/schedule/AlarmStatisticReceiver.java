/*
 * Handles the statistics alarm broadcast. It ignores other actions and a missing or zero type
 * extra. On a background task it runs the protocol-19 upload when the type matches the configured
 * function id, stores the upload time, and re-arms the one-shot alarm through the
 * StatisticAlarmScheduler singleton. The isUploading flag is checked on entry and is true only
 * while the task body runs.
 */
package com.pribenia.fruitmaster.statistic.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pribenia.fruitmaster.GameApplication;
import com.pribenia.fruitmaster.R;
import com.pribenia.fruitmaster.util.PrefsHelper;
import com.pribenia.fruitmaster.statistic.Protocol19Uploader;
import com.pribenia.fruitmaster.statistic.StatisticUploader;

/**
 * Receives broadcasts when the alarm goes off.
 */
public class AlarmStatisticReceiver extends BroadcastReceiver {
  public static String ACTION_STATISTIC = GameApplication.getAppContext().getPackageName() + ".STATISTIC";
  private volatile boolean isUploading = false;

  @Override
  public void onReceive(final Context context, Intent intent) {
    if (isUploading) {
      return;
    }
    String action = intent.getAction();
    if (!ACTION_STATISTIC.equals(action)) {
      return;
    }

    // A missing extra reads as 0 and ends handling, so only intents that carry the type extra,
    // like the one setupAlarm builds, get past this point.
    final int statisticType = intent.getIntExtra("key_statistic_type", 0);

    if (statisticType == 0) {
      return;
    }

    StatisticUploader.runAsync(new Runnable() {
      @Override
      public void run() {
        isUploading = true;

        try {
          // The upload runs only when the extra equals the integer parsed from this string
          // resource. A resource that is not a number throws NumberFormatException, which the
          // catch below logs.
          if (statisticType == Integer.parseInt(context.getString(R.string.fungameplay_105function_id))) {
            Protocol19Uploader.upload();
            // This is written before the reschedule below, which places the next alarm from a
            // last-upload time read from PrefsHelper.
            PrefsHelper.getInstance().putLong("statistic_last_upload_time", System.currentTimeMillis());

            // 再次设置下一次闹钟
            StatisticAlarmScheduler scheduler = StatisticAlarmScheduler.getInstance(context);
            // Each alarm fires once, so this re-arm keeps the cycle going. If the upload throws,
            // this line is skipped and no new alarm is set here.
            StatisticAlarmScheduler.setNextAlarm(scheduler.alarmManager, scheduler.pendingIntent);
          }
        } catch (Throwable e) {
          e.printStackTrace();
        }

        // The flag is reset after the catch, so an exception in the upload still clears it.
        isUploading = false;
      }
    });
  }
}
