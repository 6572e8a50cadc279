/*
 * Schedules one wake-up broadcast a day ahead and can cancel it; both paths rebuild the same
 * PendingIntent, so a cancel matches whatever the last schedule set.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Sets and cancels the daily alarm: a broadcast to AlarmReceiver whose action is the package name.
 */
public class AlarmScheduler {

    final Context context;

    public AlarmScheduler(Context context) {
        this.context = context;
    }

    PendingIntent alarmIntent() {
        Intent intent = new Intent(context.getPackageName());
        intent.setClass(context, AlarmReceiver.class);
        // The same action, target class and request code 0 give the same PendingIntent each time,
        // which is how cancelAlarm finds the alarm; FLAG_UPDATE_CURRENT keeps that one intent and
        // refreshes its extras.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void scheduleAlarm() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // A one-shot alarm, not a repeating one; scheduling again with the same PendingIntent
        // replaces the earlier alarm.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, alarmIntent());
    }

    public void cancelAlarm() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmIntent());
    }
}
