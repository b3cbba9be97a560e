/*
 * Single shared SQLite helper for the weather.db cache at schema version 1. getInstance is
 * synchronized and keeps the application context, so every caller shares one helper without
 * holding an activity. onCreate makes four tables of the same shape, a JSON text column and a time
 * column, which WeatherDao fills and reads by newest time.
 */
package com.calsalin.weather.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The weather cache. Each table keeps the weather server's answers as JSON text, with the time
 * (milliseconds) they came.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String LOCATION = "location";
    public static final String WEATHER = "weather";
    public static final String FORECAST = "forecast";
    public static final String HOURLY = "hourly";

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, "weather.db", null, 1);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : new String[]{LOCATION, WEATHER, FORECAST, HOURLY}) {
            db.execSQL("CREATE TABLE " + table + " (json TEXT, time INTEGER)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
