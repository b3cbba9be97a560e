/*
 * Static helpers over the DatabaseHelper tables. save appends a row stamped with the current time,
 * newest returns the JSON of the latest row, and the query methods parse that JSON with one shared
 * Gson instance. Rows are removed only by the deleteOld callers, never on save, so each table
 * grows until one of them runs.
 */
package com.calsalin.weather.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calsalin.weather.bean.currentconditions.CurrentCondition;
import com.calsalin.weather.bean.forecasts.Forecast;
import com.calsalin.weather.bean.locations.Location;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Reads and writes the weather cache (DatabaseHelper): the newest location, current conditions
 * and forecast, or null when none is kept.
 */
public class WeatherDao {

    private static final Gson GSON = new Gson();

    public static void save(SQLiteDatabase database, String table, String json) {
        ContentValues values = new ContentValues();
        values.put("json", json);
        // This insert time is what newest orders by and what deleteOld compares against, in
        // milliseconds.
        values.put("time", System.currentTimeMillis());
        database.insert(table, null, values);
    }

    public static List queryLocations(Context context, SQLiteDatabase database) {
        String json = newest(database, DatabaseHelper.LOCATION);
        // Only the newest location row is parsed, so the list holds one Location, or the result is
        // null when the table is empty.
        return json == null ? null : Collections.singletonList(GSON.fromJson(json, Location.class));
    }

    public static List queryCurrentConditions(Context context, SQLiteDatabase database) {
        String json = newest(database, DatabaseHelper.WEATHER);
        // The weather row holds a JSON array, which is parsed as CurrentCondition[] and wrapped as
        // a fixed-size list.
        return json == null ? null : Arrays.asList(GSON.fromJson(json, CurrentCondition[].class));
    }

    public static Forecast queryForecast(Context context, SQLiteDatabase database) {
        // With no forecast row, newest gives null, and Gson's fromJson returns null for a null
        // string, so the result is null.
        return GSON.fromJson(newest(database, DatabaseHelper.FORECAST), Forecast.class);
    }

    public static void deleteOldWeather(SQLiteDatabase database, long time) {
        deleteOld(database, DatabaseHelper.WEATHER, time);
    }

    public static void deleteOldForecast(SQLiteDatabase database, long time) {
        deleteOld(database, DatabaseHelper.FORECAST, time);
    }

    public static void deleteOldHourly(SQLiteDatabase database, long time) {
        deleteOld(database, DatabaseHelper.HOURLY, time);
    }

    private static String newest(SQLiteDatabase database, String table) {
        // Ordered by time descending with limit 1, so only the latest row is read.
        Cursor cursor = database.query(table, new String[]{"json"}, null, null, null, null, "time DESC", "1");
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // Closed in finally, so the cursor is released even if reading throws.
            cursor.close();
        }
    }

    /** Deletes the rows kept before the given time. */
    private static void deleteOld(SQLiteDatabase database, String table, long time) {
        // Strict less-than keeps rows saved exactly at the given time. For example, passing
        // DeviceUtils.getDayStartTime() keeps every row from today.
        database.delete(table, "time < ?", new String[]{String.valueOf(time)});
    }
}
