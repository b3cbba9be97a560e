/*
 * Formats epoch milliseconds as local wall-clock text by shifting the instant by the default time
 * zone's offset and then formatting the shifted instant in UTC. The three fixed patterns all
 * delegate to formatDate, which returns an empty string if anything throws, such as an invalid
 * pattern.
 */
package com.evsavel.giftcommon.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatter {

    public static String formatDateTime(long timeMillis) {
        return formatDate(timeMillis, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatMonthDay(long timeMillis) {
        return formatDate(timeMillis, "MM.dd");
    }

    public static String formatDottedDate(long timeMillis) {
        return formatDate(timeMillis, "yyyy.MM.dd");
    }

    public static String formatDate(long timeMillis, String format) {
        String dateValue = "";
        try {
            Calendar calender = Calendar.getInstance();
            TimeZone timezone = TimeZone.getDefault();

            calender.setTimeInMillis(timeMillis);

            long millisWithTimeZone = calender.getTimeInMillis();
            int timeZoneOffset = timezone.getOffset(millisWithTimeZone);

            // Adding the offset and then formatting in UTC yields local time. In a zone at +8
            // hours, an instant at 00:00 UTC is shifted to 08:00 and printed as 08:00:00.
            calender.add(Calendar.MILLISECOND, timeZoneOffset); //add timezone

            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            dateValue = sdf.format(calender.getTime());
        } catch (Exception e) {
            // ignore
        }
        return dateValue;
    }
}
