package com.calsalin.weather.util;

/**
 * Build settings of the weather module.
 */
public class AppConfig {

    /**
     * A release build: the weather page shows the ad placement of PreferenceStore.getAdPid, and
     * debug lines are not logged.
     */
    public static boolean isRelease = true;
}
