/*
 * Runs a repeating background check that decides, by the local clock, whether to send one of three
 * weather notifications. onCreate opens the database and starts a single-thread scheduler. Each
 * PushTask run first detects a new calendar day, resetting the stored push flags to "0" and
 * deleting rows older than today. It then compares the time of day with fixed windows and pushes
 * for each window whose feature is enabled and whose flag is still "0". onStartCommand refreshes
 * data through WeatherApi when online and restarts a stopped scheduler; onDestroy stops it.
 */
package com.calsalin.weather.service;

import android.app.Service;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;

import com.calsalin.weather.util.DatabaseHelper;
import com.calsalin.weather.util.DeviceUtils;
import com.calsalin.weather.util.Logger;
import com.calsalin.weather.util.PreferenceStore;
import com.calsalin.weather.util.WeatherDao;
import com.calsalin.weather.notification.WeatherNotification;
import api.WeatherApi;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MessageService extends Service {
    private static final String logTag = MessageService.class.getSimpleName();
    /**
     * Read as seconds by scheduleAtFixedRate below.
     */
    private long pushInterval = 600L;// 定时任务间隔10分钟
    private boolean isFirstRun = true;
    /**
     * Static so other classes can read it; onDestroy sets it true, and onStartCommand and every
     * PushTask run set it back to false.
     */
    public static boolean destroyed = false;// 暂停查询推送标记

    /**
     * After onCreate assigns it, only PushTask uses it, resetting it to the current time before
     * reading the hour and minute on the scheduler's single thread.
     */
    private Calendar calendar;
    private String lastDate = "";
    private ScheduledExecutorService scheduler;

    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;

    @Override
    public IBinder onBind(Intent arg0) {

        return null;
    }

    @Override
    public void onCreate() {
        Logger.debug(logTag, "启动了MsgService_oncreate");
        calendar = Calendar.getInstance();
        initDatabase();
        schedulePushTask();
        super.onCreate();
    }

    /**
     * Acts once per instance, because dbHelper is null only before the first call; the call
     * PushTask makes at a day change then does nothing.
     */
    private void initDatabase() {
        if (dbHelper == null) {
            dbHelper = DatabaseHelper.getInstance(getApplicationContext());
            database = dbHelper.getReadableDatabase();
        }
    }

    private void schedulePushTask() {
        // Shuts down any earlier executor so a repeated call never leaves two schedules running.
        if (scheduler != null) {
            scheduler.shutdown();
            scheduler = null;
        }

        scheduler = Executors.newSingleThreadScheduledExecutor();
        // The first run comes 3 seconds after scheduling and later runs every pushInterval
        // seconds; with a fixed-rate schedule, a run that throws cancels all later runs of this
        // executor.
        scheduler.scheduleAtFixedRate(new PushTask(), 3, pushInterval,
                TimeUnit.SECONDS);// 一开始发3秒
    }

    /**
     * 定时任务具体操作
     */
    private class PushTask implements Runnable {
        @Override
        public void run() {
            destroyed = false;
            calendar.setTime(new Date(System.currentTimeMillis()));

            int hour = calendar.get(Calendar.HOUR_OF_DAY);// 小时
            int minute = calendar.get(Calendar.MINUTE);// 分钟

            // 启动后需要校验一下时间，第二天清空所有标记
            String currentTime = DeviceUtils.formatDate(String.valueOf(System
                    .currentTimeMillis() / 1000));
            lastDate = PreferenceStore
                    .getLastDate(getApplicationContext());
            // Any mismatch with the stored date counts as a new day: the stored date is updated,
            // all three push flags return to "0" and the first-of-day flag is set, so each
            // notification can fire once more that day.
            if (!lastDate.equals(currentTime)) {
                PreferenceStore.setLastDate(getApplicationContext(),
                        currentTime);
                lastDate = currentTime;
                Logger.debug(logTag, "新的一天，重置push");
                PreferenceStore.setNextDayPushState(getApplicationContext(),
                        "0");
                PreferenceStore.setLiftPushState(
                        getApplicationContext(), "0");
                PreferenceStore.setTodayPushState(getApplicationContext(),
                        "0");
                PreferenceStore.setFirstOfDay(getApplicationContext(),
                        true);// 新的一天，默认是第一次

                initDatabase();
                // Rows older than the start of today are deleted from the weather, forecast and
                // hourly tables; the deletes are skipped unless getDayStartTime returns a positive
                // value.
                long currentTimeMills = DeviceUtils.getDayStartTime();
                if (!"".equals(lastDate)) {
                    if (currentTimeMills > 0) {
                        Logger.debug(logTag, "新的一天，清空前一天的数据库");
                        WeatherDao.deleteOldWeather(database, currentTimeMills);
                        WeatherDao.deleteOldForecast(database, currentTimeMills);
                        WeatherDao.deleteOldHourly(database, currentTimeMills);
                    }
                }
            } else
                PreferenceStore.setFirstOfDay(getApplicationContext(),
                        false);

            // Encodes the time of day as hours.minutes rather than a fraction of an hour: a
            // formatted time of 20:30 becomes 20.3, 7:30 becomes 7.3, and 7:05 becomes 7.05, which
            // is below the 7.3 bound.
            float needTime = Float.parseFloat(DeviceUtils.formatTime(
                    String.valueOf(System.currentTimeMillis())).replace(":",
                    "."));
            Logger.debug(logTag, "hour:" + hour + "minute:" + minute + ",needTime:"
                    + needTime);

            // 7点到23点之外不推送
            if (needTime > 23 || needTime < 7) {
                // Outside 7 to 23 nothing is pushed, but the day-change reset above has already
                // run.
                return;
            }

            // The today window runs from 7:30 through 12:00, and a push happens only while the
            // stored today state is "0".
            if (needTime <= 12 && needTime >= 7.3) {
                Logger.debug(logTag,
                        "准备Push当日天气:"
                                + PreferenceStore.isDailyPushEnabled(getApplicationContext())
                                + ",is0:"
                                + PreferenceStore
                                .getTodayPushState(getApplicationContext()));
                // 推送当日天气1
                if (PreferenceStore.isDailyPushEnabled(getApplicationContext())) {
                    if ("0".equals(PreferenceStore
                            .getTodayPushState(getApplicationContext()))) {// 没有去拉取当日天气
                        pushNotification(PushType.TODAY);
                        Logger.debug(logTag, "notification_去拉取 当日 天气");
                    }
                }
            }
            // 下午 晚上
            if (needTime >= 12) {
                // 是否去拉取 明日 天气 [20:30,23] 20.3
                // 推送次日天气3 20.3-23
                if (needTime >= 20.3f) {
                    // The next-day window starts at 20:30 and, given the early return above, ends
                    // at 23:00.
                    Logger.debug(logTag,
                            "准备Push次日天气:"
                                    + PreferenceStore
                                    .isDailyPushEnabled(getApplicationContext())
                                    + ",is0:"
                                    + PreferenceStore
                                    .getNextDayPushState(getApplicationContext()));
                    if (PreferenceStore.isDailyPushEnabled(getApplicationContext())) {
                        if ("0".equals(PreferenceStore
                                .getNextDayPushState(getApplicationContext()))) {
                            pushNotification(PushType.NEXTDAY);
                            Logger.debug(logTag, "notification_去拉取 明日 天气");
                        }
                    }
                }
                // 推送升降温2

                Logger.debug(logTag,
                        "push升降温:"
                                + PreferenceStore
                                .isLiftPushEnabled(getApplicationContext())
                                + ",is0:"
                                + PreferenceStore
                                .getLiftPushState(getApplicationContext()));
                if (PreferenceStore.isLiftPushEnabled(getApplicationContext())) {
                    // The temperature-change window is 13:00 up to but not including 20:30, so it
                    // never overlaps the next-day window; a run between 12:00 and 13:00 pushes
                    // nothing here.
                    if (needTime >= 13 && needTime < 20.3f) {
                        if ("0".equals(PreferenceStore
                                .getLiftPushState(getApplicationContext()))) {
                            pushNotification(PushType.LIFT);
                            Logger.debug(logTag, "notification_去拉取 升降温 天气");
                        }
                    }
                }

            }
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug(logTag, "启动了MsgService");
        // The data update is requested on every start command when the network is available,
        // independent of the scheduled task.
        if (DeviceUtils.isNetworkAvailable(getApplicationContext()))
            WeatherApi.getInstance(getApplicationContext()).update();
        destroyed = false;
        // Restarts scheduling only when no live executor exists, so repeated starts do not reset
        // the ten-minute cycle.
        if (scheduler == null || scheduler.isShutdown()) {
            schedulePushTask();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 按推送类型分发
     */
    private void pushNotification(PushType pushType) {
        if (pushType == PushType.TODAY) {
            pushTodayWeather();
        } else if (pushType == PushType.NEXTDAY) {
            pushNextDayWeather();
        } else if (pushType == PushType.LIFT) {
            pushLiftWeather();
        }
    }

    /**
     * 推送次日天气
     */
    private void pushNextDayWeather() {
        Logger.debug(logTag, "notification_pushNextDayWeather");
        WeatherNotification.getInstance(getApplicationContext()).push(
                "3");// 次日
    }

    /**
     * 推送当日天气
     */
    private void pushTodayWeather() {
        Logger.debug(logTag, "notification_pushTodayWeather");
        WeatherNotification.getInstance(getApplicationContext()).push(
                "1");// 当日
    }

    /**
     * 推送升降温天气
     */
    private void pushLiftWeather() {
        Logger.debug(logTag, "notification_pushLiftWeather");
        WeatherNotification.getInstance(getApplicationContext()).push(
                "2");// 下午段
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        if (scheduler != null && !scheduler.isShutdown()) {
            // shutdownNow also interrupts a PushTask in progress, and clearing the field lets
            // onStartCommand build a new scheduler.
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    public enum PushType {
        /**
         * pushNotification has branches for only the first three values, so NOMAL sends nothing.
         */
        TODAY, NEXTDAY, LIFT, NOMAL
    }
}
