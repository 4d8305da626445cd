/*
 * Schedules the one-shot alarm that drives statistics uploads. start() fetches the AlarmManager,
 * builds a broadcast PendingIntent aimed at AlarmStatisticReceiver with the configured type extra,
 * and sets the first alarm. After each upload the receiver calls setNextAlarm with this
 * singleton's alarmManager and pendingIntent, so start() must have run before that happens or
 * those fields are null.
 */
package com.pribenia.fruitmaster.statistic.schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.pribenia.fruitmaster.GameApplication;
import com.pribenia.fruitmaster.R;
import com.pribenia.fruitmaster.util.PrefsHelper;

/**
 * 设置统计上传的 {@link AlarmManager} 闹钟。
 */
public class StatisticAlarmScheduler {

  /**
   * Built the same way as the action AlarmStatisticReceiver checks, so both strings match.
   */
  public static String ACTION_STATISTIC = GameApplication.getAppContext().getPackageName() + ".STATISTIC";
  AlarmManager alarmManager;
  PendingIntent pendingIntent;
  private static StatisticAlarmScheduler instance;
  Intent alarmIntent;
  private Context context = null;

  private StatisticAlarmScheduler(Context context) {
    this.context = context;
  }

  /**
   * Get an instance of the <code>StatisticAlarmScheduler</code>, if necessary, create one.
   */
  public static StatisticAlarmScheduler getInstance(Context context) {
    // The instance is created once under the class lock. Later calls return it and ignore their
    // context argument.
    synchronized (StatisticAlarmScheduler.class) {
      if (instance == null) {
        synchronized (StatisticAlarmScheduler.class) {
          instance = new StatisticAlarmScheduler(context);
        }
      }
    }
    return instance;
  }

  /**
   * Schedule the alarm.
   */
  public final void start() {
    // Set up the AlarmManager and schedule the first alarm
    initAlarmManager();
    setupAlarm();
  }

  private void initAlarmManager() {
    alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
  }

  private void setupAlarm() {
    alarmIntent = new Intent(ACTION_STATISTIC);
    alarmIntent.setClass(context.getApplicationContext(), AlarmStatisticReceiver.class);
    alarmIntent.putExtra("key_statistic_type", Integer.parseInt(context.getString(R.string.fungameplay_105function_id)));
    // Request code 1 with FLAG_UPDATE_CURRENT makes repeated start() calls reuse one PendingIntent
    // and replace its extras. Setting an alarm with the same PendingIntent replaces the earlier
    // alarm instead of adding a second.
    pendingIntent = PendingIntent.getBroadcast(context, 1, alarmIntent,
        PendingIntent.FLAG_UPDATE_CURRENT);

    // 设置单次闹钟
    setNextAlarm(alarmManager, pendingIntent);
  }

  /**
   * Static and package-private so the receiver can reschedule with the fields of the existing
   * instance.
   */
  static void setNextAlarm(AlarmManager alarmManager, PendingIntent pendingIntent) {
    long lastUploadTime =
        PrefsHelper.getInstance().getStatisticLastUploadTime();
    long currentTime = System.currentTimeMillis();

    // 距上次上传 8 小时后触发，已过期则立即触发
    long when = lastUploadTime + 28800000L;
    // Example: a last upload at 1,000,000 ms gives when = 29,800,000. If now is 10,000,000 the
    // alarm is set for 29,800,000; if now is 40,000,000 it is set for now and fires at once. RTC
    // does not wake the device.
    alarmManager.set(AlarmManager.RTC, when > currentTime ? when : currentTime, pendingIntent);
  }
}
