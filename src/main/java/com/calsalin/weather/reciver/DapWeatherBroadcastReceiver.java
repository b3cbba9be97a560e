/*
 * Logs each received broadcast, then leaves all handling to HandleBroadCastReciver, so it opens
 * the weather screen on notification clicks or starts the services exactly as the parent does.
 */
package com.calsalin.weather.reciver;

import android.content.Context;
import android.content.Intent;

import com.calsalin.weather.util.Logger;

/**
 * 开关屏监听
 */
public class DapWeatherBroadcastReceiver extends HandleBroadCastReciver {
    private static final String logTag = DapWeatherBroadcastReceiver.class
            .getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug(logTag,"开关屏监听");
        super.onReceive(context, intent);
    }

}
