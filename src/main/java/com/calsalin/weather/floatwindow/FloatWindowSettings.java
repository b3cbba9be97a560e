package com.calsalin.weather.floatwindow;

import android.content.Context;

import com.calsalin.weather.util.PreferenceStore;

/**
 * Settings of the weather float window; its shown flag is the one PreferenceStore reads.
 */
public class FloatWindowSettings {

    public static void setFloatSearchWindowShow(Context context, Boolean show) {
        PreferenceStore.preferences(context).edit().putBoolean(PreferenceStore.FLOAT_SEARCH_WINDOW_SHOW, show).apply();
    }
}
