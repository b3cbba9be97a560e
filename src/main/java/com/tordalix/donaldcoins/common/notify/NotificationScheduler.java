/*
 * Schedules local notifications through AlarmManager; each alarm is a broadcast to
 * LocalNotificationPublisher carrying the text to show. init must run first because every method
 * uses the stored context. Chest notifications fire after a delay on the elapsed-realtime clock
 * and can be cancelled by id, while scheduleDailyReminders sets four wall-clock reminders on the
 * first sign-in and on later sign-ins cancels the latest one already due. An alarm is identified
 * by its id, used as the PendingIntent request code.
 */
package com.tordalix.donaldcoins.common.notify;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.tordalix.donaldcoins.R;
import com.evsavel.giftcommon.prefs.SettingsPrefs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NotificationScheduler {
    /**
     * Used as notification id and PendingIntent request code; values from 10000 stay apart from
     * the reminder ids, which are 1000 plus a day count.
     */
    public static int ID_LEGACY = 10000;
    public static int ID_FREE_CHEST = 10001;
    public static int ID_SECONDARY_CHEST = 10002;
    public static int ID_VIDEO_CHEST = 10003;
    public static int ID_EXTRA = 10004;
    public static int ID_CHEST_FULL = 10005;
    /**
     * Same value as ID_VIDEO_CHEST, so both names address one alarm and one notification.
     */
    public static int ID_VIDEO_CHEST_ALT = ID_VIDEO_CHEST;

    /**
     * Set by init and read by every other method.
     */
    private static Context context;

    public static void init(Context context) {
        NotificationScheduler.context = context;
        // Removes notifications already on screen for three of the ids; pending alarms stay set.
        cancelAll();
    }

    public static void scheduleChestFull(long timeFromNow) {
        String title = context.getString(R.string.app_name);
        String content = context.getString(R.string.noti_chest_full);
        // timeFromNow is in milliseconds and is added to elapsed realtime in scheduleAlarm.
        scheduleAlarm(ID_CHEST_FULL, null, title, content, null, R.mipmap.ic_launcher, timeFromNow);
    }

    public static void cancelChestFull() {
        String title = context.getString(R.string.app_name);
        String content = context.getString(R.string.noti_chest_full);
        // The PendingIntent is rebuilt with the same id so AlarmManager can match the alarm;
        // extras play no part in PendingIntent matching.
        cancelAlarm(ID_CHEST_FULL, title, content, R.mipmap.ic_launcher);
    }

    public static void scheduleFreeChest(long timeFromNow, int icon) {
        String title = context.getString(R.string.app_name);
        String content = context.getString(R.string.noti_free_chest_ready);
        scheduleAlarm(ID_FREE_CHEST, null, title, content, null, icon, timeFromNow);
    }

    public static void scheduleVideoChest(long timeFromNow, int icon) {
        String title = context.getString(R.string.app_name);
        String content = context.getString(R.string.noti_video_chest_ready);
        scheduleAlarm(ID_VIDEO_CHEST, null, title, content, null, icon, timeFromNow);
    }

    public static void cancelAll() {
        NotificationManagerCompat.from(context).cancel(ID_LEGACY);
        NotificationManagerCompat.from(context).cancel(ID_FREE_CHEST);
        NotificationManagerCompat.from(context).cancel(ID_SECONDARY_CHEST);
    }

    public static void scheduleAlarm(int id, String action, String title, String content, String url, int iconResId, Long delay) {
        long now = SystemClock.elapsedRealtime();
        // A null delay leaves time at now, so the alarm fires at once; a delay of 3600000 fires
        // one hour later.
        long time = now;
        if (delay != null)
            time += delay;

        PendingIntent pendingIntent = buildPendingIntent(id, title, content, iconResId);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME_WAKEUP counts from boot, so changes to the wall clock do not shift the
        // alarm, and it wakes the device. Setting again with a matching PendingIntent replaces the
        // earlier alarm.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, pendingIntent);
    }

    public static void cancelAlarm(int id, String title, String content, int iconResId) {
        PendingIntent pendingIntent = buildPendingIntent(id, title, content, iconResId);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    private static PendingIntent buildPendingIntent(int id, String title, String content, int iconResId) {
        Intent intent = new Intent(context, LocalNotificationPublisher.class);
        intent.putExtra(LocalNotificationPublisher.KEY_ID, id);
        intent.putExtra(LocalNotificationPublisher.KEY_TITLE, title);
        intent.putExtra(LocalNotificationPublisher.KEY_CONTENT, content);
        intent.putExtra(LocalNotificationPublisher.KEY_LARGE_ICON_RES_ID, iconResId);

        // Using the id as request code gives each id its own PendingIntent; FLAG_UPDATE_CURRENT
        // rewrites the extras of an existing one with the new text and icon.
        PendingIntent launch = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return launch;
    }

    public static void scheduleDailyReminders() {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Reminders fire 1, 2, 4 and 6 days after the first sign-in, with ids 1001, 1002, 1004 and
        // 1006.
        List<ScheduledNotification> scheduledNotifications = new ArrayList<>();
        scheduledNotifications.add(new ScheduledNotification(1, context.getString(R.string.notification_second_day)));
        scheduledNotifications.add(new ScheduledNotification(2, context.getString(R.string.notification_third_day)));
        scheduledNotifications.add(new ScheduledNotification(4, context.getString(R.string.notification_fifth_day)));
        scheduledNotifications.add(new ScheduledNotification(6, context.getString(R.string.notification_seventh_day)));

        if (!SettingsPrefs.isFirstSignIn()) {
            long installTime = SettingsPrefs.getInstallTime();
            long now = System.currentTimeMillis();
            // Walks from the latest reminder back and stops at the first whose day is already
            // reached. Three calendar days after install, for example, 6 and 4 are skipped, 2
            // matches, and only id 1002 is cancelled if it is still pending.
            for (int i = scheduledNotifications.size() - 1; i >= 0; i--) {
                ScheduledNotification scheduled = scheduledNotifications.get(i);
                if (scheduled.days <= diffCalendarDays(installTime, now)) {
                    // FLAG_NO_CREATE returns null when no such PendingIntent exists, so none is
                    // created just to be cancelled.
                    PendingIntent pi = PendingIntent.getBroadcast(context, scheduled.id, buildReminderIntent(scheduled), PendingIntent.FLAG_NO_CREATE);
                    if (pi != null) {
                        Log.e("LocalNotify", "cancel interval = " + scheduled.days);
                        am.cancel(pi);
                    }
                    break;
                }
            }

        } else {
            // Cleared before scheduling so that later calls take the cancel branch.
            SettingsPrefs.setFirstSignIn(false);
            for (ScheduledNotification scheduled : scheduledNotifications) {
                PendingIntent pi = PendingIntent.getBroadcast(context, scheduled.id, buildReminderIntent(scheduled), PendingIntent.FLAG_UPDATE_CURRENT);
                long triggerAtMillis = getTriggerTime(scheduled.days);
                // RTC_WAKEUP uses wall-clock time, which matches the calendar-based trigger.
                am.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pi);
            }
        }
    }

    /**
     * Adds interval days to today and moves to 18:30:00 local time; called at 09:00 with interval
     * 1 it gives tomorrow at 18:30. Milliseconds keep their current value.
     */
    private static long getTriggerTime(int interval) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, interval);
        calendar.set(Calendar.HOUR_OF_DAY, 18);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.SECOND, 0);

        Log.e("LocalNotify", "getTriggerAtMillis = " + calendar.getTime());
        return calendar.getTimeInMillis();
    }

    /**
     * Number of calendar days between the two dates, across month and year ends.
     */
    private static int diffCalendarDays(long start, long end) {
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(start);
        // Both ends are cut to local midnight so only the date counts.
        startCalendar.set(Calendar.HOUR_OF_DAY, 0);
        startCalendar.set(Calendar.MINUTE, 0);
        startCalendar.set(Calendar.SECOND, 0);
        startCalendar.set(Calendar.MILLISECOND, 0);

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(end);
        endCalendar.set(Calendar.HOUR_OF_DAY, 0);
        endCalendar.set(Calendar.MINUTE, 0);
        endCalendar.set(Calendar.SECOND, 0);
        endCalendar.set(Calendar.MILLISECOND, 0);

        long dayMillis = 24L * 60L * 60L * 1000L;
        // Rounding absorbs days of 23 or 25 hours at daylight-saving changes; 23:00 on one day to
        // 01:00 two days later gives 2.
        return (int) Math.round((endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis()) / (double) dayMillis);
    }

    /**
     * Sets the app name as title and the launcher icon; the cancel lookup needs the same target
     * and request code as at scheduling time.
     */
    private static Intent buildReminderIntent(ScheduledNotification scheduled) {
        Intent intent = new Intent(context, LocalNotificationPublisher.class);
        intent.putExtra(LocalNotificationPublisher.KEY_ID, scheduled.id);
        intent.putExtra(LocalNotificationPublisher.KEY_TITLE, context.getString(R.string.app_name));
        intent.putExtra(LocalNotificationPublisher.KEY_CONTENT, scheduled.text);
        intent.putExtra(LocalNotificationPublisher.KEY_LARGE_ICON_RES_ID, R.mipmap.ic_launcher);
        return intent;
    }
}
