package com.calsalin.weather.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.calsalin.weather.R;
import com.evsavel.giftcommon.util.ImageUtils;
import com.evsavel.giftcommon.util.NetUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Device and unit helpers. The weather server gives metric values (degrees Celsius, km/h, mm);
 * temperatures and wind speeds are shown in Fahrenheit and miles per hour.
 */
public class DeviceUtils {

    private static final List<String> DIRECTIONS = Arrays.asList("N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE",
            "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW");

    /** Descriptions of the server's condition codes, each up to the code beside it. */
    private static final String[] ICON_DESCRIPTIONS = {"Sunny", "Cloudy", "Rain", "Snow", "Hot", "Cold", "Windy", "Clear", "Rain", "Snow"};
    private static final int[] ICON_LAST_CODES = {5, 11, 18, 29, 30, 31, 32, 38, 42, 44};
    /** The pictures of the same conditions. */
    private static final int[] ICON_PICTURES = {R.drawable.sunny, R.drawable.cloudy, R.drawable.rain, R.drawable.snow,
            R.drawable.hot, R.drawable.cold, R.drawable.windy, R.drawable.clear, R.drawable.rain, R.drawable.snow};

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetUtils.isNetworkConnected(context);
    }

    /** Degrees Celsius in degrees Fahrenheit, to one decimal. */
    public static double convertTemperature(double celsius) {
        return Math.round(celsius * 18 + 320) / 10.0;
    }

    public static int toMph(int kmh) {
        return (int) Math.round(kmh / 1.609344);
    }

    /** Millimetres to one decimal. */
    public static double convertRain(double millimetres) {
        return Math.round(millimetres * 10) / 10.0;
    }

    public static int toRoundedInt(double value) {
        return (int) Math.round(value);
    }

    /** The angle that turns a north-pointing arrow to a compass direction such as "NNE". */
    public static float getWindRotation(String direction) {
        return Math.max(0, DIRECTIONS.indexOf(direction)) * 22.5f;
    }

    /** The picture of a condition code, by the same code ranges as its description; none past the last. */
    public static Bitmap getWeatherBitmap(Context context, int iconCode) {
        int condition = conditionOf(iconCode);
        return condition < 0 ? null : BitmapFactory.decodeResource(context.getResources(), ICON_PICTURES[condition]);
    }

    public static String getIconDescription(String iconCode) {
        int condition = conditionOf(Integer.parseInt(iconCode));
        return condition < 0 ? "" : ICON_DESCRIPTIONS[condition];
    }

    /** The index of a condition code's range, or -1 past the last. */
    private static int conditionOf(int iconCode) {
        for (int i = 0; i < ICON_LAST_CODES.length; i++) {
            if (iconCode <= ICON_LAST_CODES[i]) {
                return i;
            }
        }
        return -1;
    }

    public static int dip2px(Context context, float dp) {
        return ImageUtils.dpToPx(context, dp);
    }

    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The local date ("yyyy-MM-dd") of a time in seconds. */
    public static String formatDate(String epochSeconds) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(Long.parseLong(epochSeconds) * 1000));
    }

    /** The local time ("HH:mm") of a time in milliseconds. */
    public static String formatTime(String epochMillis) {
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date(Long.parseLong(epochMillis)));
    }

    /** The start of today, in milliseconds. */
    public static long getDayStartTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
