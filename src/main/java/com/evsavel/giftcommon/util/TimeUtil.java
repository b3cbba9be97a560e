/*
 * Checks whether a span of time has passed since a millisecond timestamp.
 */
package com.evsavel.giftcommon.util;

import com.evsavel.giftcommon.prefs.SettingsPrefs;

import java.util.Calendar;

public class TimeUtil {
    public static boolean isThreeHoursElapsed() {
        long humanLoginTime = SettingsPrefs.getInstallTime();
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        return now - humanLoginTime > 10800000L;
    }

    public static boolean isHoursElapsed(int hours, long pastTime) {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        // Example: hours 2 gives 7200000 ms, so a pastTime 2 hours and 1 ms ago returns true,
        // while exactly 2 hours returns false.
        return now - pastTime > 3600000 * hours;
    }
}
