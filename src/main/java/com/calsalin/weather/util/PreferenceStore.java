/*
 * Static accessors over one private SharedPreferences file named "weather". Every getter supplies
 * its own default, and every setter writes with apply, which updates memory at once and disk
 * later. Strings go through get and set, while booleans and the ad pid use the preferences object
 * directly. Push states default to "0", the daily and lift push switches default to on, and the
 * float-window flag and ongoing notification default to off.
 */
package com.calsalin.weather.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The weather module's settings and state, in its own shared preferences: the coordinates and
 * location key, the ad placement, the float-window flag, the push switches, and the push state of
 * each push type ("0" not pushed yet today, "1" pushed) with the date they belong to.
 */
public class PreferenceStore {

    /**
     * Public so that FloatWindowSettings writes the same key that isFloatSearchWindowShow reads.
     */
    public static final String FLOAT_SEARCH_WINDOW_SHOW = "float_search_window_show";

    /** The ad placement of the weather page when nothing else is set. */
    private static final int DEFAULT_AD_PID = 137065;

    public static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("weather", Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    private static void set(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static String getLatitude(Context context) {
        return get(context, "latitude", "");
    }

    public static String getLongitude(Context context) {
        return get(context, "longitude", "");
    }

    /**
     * Each coordinate gets its own edit and apply, so the pair is not written as one transaction.
     */
    public static void saveLocation(Context context, String latitude, String longitude) {
        set(context, "latitude", latitude);
        set(context, "longitude", longitude);
    }

    public static void saveLocationKey(Context context, String key) {
        set(context, "location_key", key);
    }

    public static boolean isFloatSearchWindowShow(Context context) {
        return preferences(context).getBoolean(FLOAT_SEARCH_WINDOW_SHOW, false);
    }

    public static int getAdPid(Context context) {
        // Falls back to DEFAULT_AD_PID when no "ad_pid" is stored. A non-int value stored under
        // that key would make getInt throw ClassCastException.
        return preferences(context).getInt("ad_pid", DEFAULT_AD_PID);
    }

    public static String getLastDate(Context context) {
        return get(context, "last_date", "");
    }

    public static void setLastDate(Context context, String date) {
        set(context, "last_date", date);
    }

    /**
     * A push state of "0" means not pushed yet today; setLastDate records the date the states
     * belong to.
     */
    public static String getTodayPushState(Context context) {
        return get(context, "today_push_state", "0");
    }

    public static void setTodayPushState(Context context, String state) {
        set(context, "today_push_state", state);
    }

    public static String getNextDayPushState(Context context) {
        return get(context, "next_day_push_state", "0");
    }

    public static void setNextDayPushState(Context context, String state) {
        set(context, "next_day_push_state", state);
    }

    public static String getLiftPushState(Context context) {
        return get(context, "lift_push_state", "0");
    }

    public static void setLiftPushState(Context context, String state) {
        set(context, "lift_push_state", state);
    }

    public static void setFirstOfDay(Context context, boolean firstOfDay) {
        preferences(context).edit().putBoolean("first_of_day", firstOfDay).apply();
    }

    public static boolean isDailyPushEnabled(Context context) {
        // Both push switches default to true, so pushes stay on until false is stored.
        return preferences(context).getBoolean("daily_push_enabled", true);
    }

    public static boolean isLiftPushEnabled(Context context) {
        return preferences(context).getBoolean("lift_push_enabled", true);
    }

    public static boolean isNotificationOngoing(Context context) {
        return preferences(context).getBoolean("notification_ongoing", false);
    }
}
