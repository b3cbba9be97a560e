/*
 * Handles every broadcast routed to it in one of two ways. If the intent carries a non-empty jump
 * extra, it is treated as a notification click: the notification listener is told to hide that id,
 * the click is reported, and WeatherActivity is opened with the id. Any other intent, including a
 * null one, starts MessageService and also starts LocationService when LocationBase reports that
 * it is not running.
 */
package com.calsalin.weather.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calsalin.weather.WeatherActivity;
import com.calsalin.weather.util.Logger;
import com.calsalin.weather.location.LocationBase;
import com.calsalin.weather.location.LocationService;
import com.calsalin.weather.notification.NotificationState;
import com.calsalin.weather.service.MessageService;
import report.EventReporter;

/**
 * 统一处理广播类
 */
public class HandleBroadCastReciver extends BroadcastReceiver {
    private static final String logTag = HandleBroadCastReciver.class
            .getSimpleName();
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        String msgId = "";
        if (intent != null) {
            msgId = intent.getStringExtra(WeatherActivity.jumpExtraKey);
            // The extra is expected to be a decimal integer string, because it is passed to
            // Integer.parseInt.
            if (!TextUtils.isEmpty(msgId)) {
                Logger.debug(logTag, "添加通知栏回调");
                //当点击通知栏时
                NotificationState.getInstance(context);
                if (NotificationState.listener != null) {
                    Logger.debug(logTag, "listener");
                    if (!TextUtils.isEmpty(msgId)) {
                        NotificationState.listener.onHide(Integer
                                .parseInt(msgId));
                    }
                } else
                    Logger.error(logTag, "weatherlistener onclick is null");

                EventReporter.onNotificationClick(context, msgId);
                Intent intentForClick = new Intent(context, WeatherActivity.class);
                // NEW_TASK is required to start an activity from a receiver's context; SINGLE_TOP
                // reuses an instance already on top instead of stacking another.
                intentForClick.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intentForClick.putExtra(WeatherActivity.jumpExtraKey, msgId);
                context.startActivity(intentForClick);
                // Returning here skips the service start below for click intents.
                return;
            }
        }
        try {
            Logger.debug(logTag, "msgService被关闭了，开启");
            Intent intent2 = new Intent(context, MessageService.class);
            context.startService(intent2);
            startLocationService(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 定位服务未运行时启动它
     */
    private void startLocationService(Context context) {
        try {
            // Goes by the static LocationBase.running flag, so the service is started only when
            // that flag is false.
            if (!LocationBase.running) {
                Logger.debug(logTag, "开启locationservice");
                Intent intent = new Intent(context, LocationService.class);
                context.startService(intent);
            } else {
                Logger.debug(logTag, "Service在运行");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(logTag, e.getMessage().toString());
        }
    }
}
