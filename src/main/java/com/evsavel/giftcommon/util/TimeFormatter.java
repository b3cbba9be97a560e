/*
 * Formats a count of seconds as countdown text, capped just under one day.
 */
package com.evsavel.giftcommon.util;

public class TimeFormatter {
    
    /**
     * Under an hour it gives minutes and seconds, e.g. 125 gives "02min 05sec". Otherwise it gives
     * hours and minutes only, e.g. 3725 gives "01h 02min", and 86400 or more gives "23h 59min".
     * Zero or less gives "00:00:00", a different shape from the rest.
     */
    public static String formatDuration(final int secondsTotal){
        if (secondsTotal <= 0){
            return "00:00:00";
        }
        final int minutes = secondsTotal / 60;
        if (minutes < 60){
            final int seconds = secondsTotal % 60;
            return twoDigits(minutes) + "min " + twoDigits(seconds) + "sec";
        }
        
        final int hours = (int)(minutes / 60);
        if (hours >= 24){
            // 超过 24 小时  直接显示 23h 59min.
            return "23h 59min";
        }
        final int minutesInTheHour = minutes % 60;
        final int remainSeconds =
            secondsTotal - 3600 * hours - 60 * minutesInTheHour;
        return twoDigits(hours) + "h " + twoDigits(minutesInTheHour) +"min";
        
    }
    
    /**
     * Pads 0 through 9 with a leading zero; negatives and values of 10 or more are returned as
     * they are, e.g. -5 gives "-5".
     */
    public static String twoDigits(final int number){
        if (number >= 0 && number < 10){
            return "0" + Integer.toString(number);
        }
        return number + "";
    }
    
    /**
     * 125 gives "02:05", 3725 gives "01:02:05", and 86400 or more gives "23:59:59". Zero or less
     * gives "00:00".
     */
    public static String formatClock(final int secondsTotal) {
        if (secondsTotal <= 0){
            return "00:00";
        }
        final int seconds = secondsTotal % 60;

        final int minutes = (int)(secondsTotal / 60);
        if (minutes < 60){
            return twoDigits(minutes) + ":" + twoDigits(secondsTotal % 60);
        }
        
        final int hours = (int)(minutes / 60);
        if (hours >= 24){
            // 超过 24小时的
            return "23:59:59";
        }
        final int minutesInTheHour = minutes % 60;
        return twoDigits(hours) + ":" + twoDigits(minutesInTheHour) + ":" + twoDigits(seconds);
    }

}
