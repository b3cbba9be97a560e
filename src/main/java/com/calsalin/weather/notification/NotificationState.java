/*
 * Keeps one lazily created instance that opens a readable database through DatabaseHelper, plus a
 * static listener through which notification code reports the type of notification shown or
 * hidden.
 */
package com.calsalin.weather.notification;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.calsalin.weather.util.DatabaseHelper;

public class NotificationState {

	private static volatile NotificationState instance;
	private Context context;
	private SQLiteDatabase database;
	private boolean loaded = false;
	private boolean showEnabled = true;
	private boolean pushEnabled = true;
	/**
	 * Static and assigned from outside; WeatherNotification reads it when posting and skips the
	 * callback when it is null.
	 */
	public static NotificationListener listener;

	NotificationState(Context context) {
		this.context = context;
		this.database = DatabaseHelper.getInstance(this.context)
				.getReadableDatabase();
	}

	/**
	 * Gets the singleton instance of NotificationState.
	 * 
	 * @param context
	 *            Application's context.
	 * @return Singleton instance of NotificationState.
	 */
	public static NotificationState getInstance(Context context) {
		if (instance == null) {
			synchronized (NotificationState.class) {
				if (instance == null) {
					instance = new NotificationState(context);
				}
			}
		}
		return instance;
	}

  public interface NotificationListener{
	  public void onHide(int type);
	  public void onShow(int type);
  }

}
