/*
 * Fetches weather for the saved coordinates and posts a single custom status-bar notification
 * whose content depends on a push type string: "1" shows the first daily forecast entry, "2" shows
 * a temperature-change message when tomorrow differs enough from today, and "3" shows tomorrow's
 * forecast. push resolves the coordinates to a location key, fetchAndPush chains the
 * current-conditions and daily-forecast requests, and showNotification fills the RemoteViews and
 * posts them. The request's type and message travel through the singleton's pushType and pushText
 * fields, so each asynchronous callback first restores the type captured when its request began.
 * Each posted notification is reported to NotificationState's static listener.
 */
package com.calsalin.weather.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.calsalin.weather.R;
import com.calsalin.weather.WeatherActivity;
import com.calsalin.weather.util.DeviceUtils;
import com.calsalin.weather.util.DatabaseHelper;
import com.calsalin.weather.util.ExpressionEvaluator;
import com.calsalin.weather.util.Logger;
import com.calsalin.weather.util.PreferenceStore;
import com.calsalin.weather.bean.currentconditions.CurrentCondition;
import com.calsalin.weather.bean.currentconditions.CurrentConditionsWind;
import com.calsalin.weather.bean.forecasts.Forecast;
import com.calsalin.weather.bean.forecasts.ForecastsDailyForecasts;
import com.calsalin.weather.bean.forecasts.ForecastsDailyForecastsDay;
import com.calsalin.weather.bean.forecasts.ForecastsDailyForecastsTemperature;
import com.calsalin.weather.bean.locations.Location;
import com.calsalin.weather.reciver.DapWeatherBroadcastReceiver;
import report.EventReporter;
import api.WeatherApi;

import java.lang.reflect.Method;
import java.util.List;

public class WeatherNotification {

	/**
	 * Created once by getInstance; every push request shares this object, so the per-request
	 * fields below are overwritten by later requests.
	 */
	private static volatile WeatherNotification instance;
	private static final String TAG = WeatherNotification.class.getSimpleName();
	private Context context;
	private SQLiteDatabase database;
	private boolean initialized = false;
	/**
	 * Message for a type "2" notification; the value "-1" marks a temperature check that found
	 * nothing worth showing and stops showNotification from posting.
	 */
	private String pushText = "";
	/**
	 * Push type of the request being handled: "1", "2" or "3" select the content built by
	 * fetchAndPush and showNotification, and any other value posts nothing.
	 */
	private String pushType = "";
	private String dummyTitle = "DUMMY_TITLE";
	public static String notificationType = "notification";
	/**
	 * Rebuilt on each showNotification call, so no view state carries over between notifications.
	 */
	private RemoteViews remoteViews;

	WeatherNotification(Context context) {
		this.context = context;
		this.database = DatabaseHelper.getInstance(this.context)
				.getReadableDatabase();
	}

	/**
	 * Gets the singleton instance of WeatherNotification.
	 * 
	 * @param context
	 *            Application's context.
	 * @return Singleton instance of WeatherNotification.
	 */
	public static WeatherNotification getInstance(Context context) {
		if (instance == null) {
			// Double-checked creation that locks on NotificationState.class, the same monitor
			// NotificationState.getInstance uses, so the two singletons are never created at the
			// same time.
			synchronized (NotificationState.class) {
				if (instance == null) {
					instance = new WeatherNotification(context);
				}
			}
		}
		return instance;
	}

	/**
	 * pushType is stored on the singleton; each request restores its own value before its
	 * asynchronous callbacks read it.
	 */
	public void push(String pushType) {
    this.pushType = pushType;
    // Captured copy of the type: the geo lookup answers asynchronously, and a later push call may
    // have replaced the field by then.
    final String requestType = pushType;
    String latitude = PreferenceStore.getLatitude(context);
    String longitude = PreferenceStore.getLongitude(context);
    Logger.debug(TAG, "latitude:" + latitude);
    Logger.debug(TAG, "longitude:" + longitude);
    // With either coordinate missing nothing is fetched and no notification appears.
    if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude))
      try {
        WeatherApi.getInstance(context).getLocationByGeo(latitude, longitude, new WeatherApi.LocationCallback() {
          @Override
          public void onResult(List locations) {
            // Only the first location returned is used; a null or empty list ends the request
            // silently.
            if (null != locations && locations.size() > 0) {
              Location currentLocation = (Location) locations.get(0);
              if (null != currentLocation) {
                String key = currentLocation.getKey();
                if (!TextUtils.isEmpty(key)) {
                  PreferenceStore.saveLocationKey(context, key);
                  // The shared field is reset to this request's type before the next stage reads
                  // it.
                  WeatherNotification.this.pushType = requestType;
                  fetchAndPush(currentLocation, key);
                }
              }
            }
          }
        });
      } catch (Exception e1) {
        // Failures thrown while issuing the lookup are printed and reported as notification
        // errors.
        e1.printStackTrace();
        EventReporter.reportError(context, EventReporter.ReportEvent.NOTIFICATION, e1.getMessage());
      }
	}

	// 升温降温文案
	private String buildTemperatureChangeText(
			ForecastsDailyForecasts dailyForecasts,
			ForecastsDailyForecasts nextDailyForecasts) {
		// Returns an empty string when either day is null, when no difference reaches the
		// threshold, or when a step throws before a message is set; fetchAndPush treats empty as
		// nothing to push.
		String needStr = "";
		if (null != dailyForecasts && null != nextDailyForecasts)
			try {
				double today_max_temper = dailyForecasts.getTemperature()
						.getMaximum().getValue();
				// Each value passes through DeviceUtils.convertTemperature before comparison, so
				// the differences and the figures in the message are in the converted unit.
				today_max_temper = DeviceUtils.convertTemperature(today_max_temper);
				double today_min_temper = dailyForecasts.getTemperature()
						.getMinimum().getValue();
				today_min_temper = DeviceUtils.convertTemperature(today_min_temper);
				double nextday_max_temper = nextDailyForecasts
						.getTemperature().getMaximum().getValue();
				nextday_max_temper = DeviceUtils.convertTemperature(nextday_max_temper);
				double nextday_min_temper = nextDailyForecasts
						.getTemperature().getMinimum().getValue();
				nextday_min_temper = DeviceUtils.convertTemperature(nextday_min_temper);
				// 比较最高温、最低温
				ExpressionEvaluator evaluator = new ExpressionEvaluator();
				// The difference is computed by building an expression such as "(25.0)-(20.0)=",
				// evaluating it with ExpressionEvaluator and passing the result to
				// DeviceUtils.toRoundedInt.
				StringBuffer sb = new StringBuffer("(");
				sb.append(nextday_max_temper).append(")");
				sb.append("-");
				sb.append("(").append(today_max_temper).append(")");
				sb.append("=");
				int needMax = DeviceUtils
						.toRoundedInt(evaluator.evaluate(sb.toString())
								.doubleValue());
				StringBuffer sb2 = new StringBuffer("(");
				sb2.append(nextday_min_temper).append(")");
				sb2.append("-");
				sb2.append("(").append(today_min_temper).append(")");
				sb2.append("=");
				int needMin = DeviceUtils
						.toRoundedInt(evaluator.evaluate(sb2.toString())
								.doubleValue());
				// 差值达到4度及以上才需要推送
				int tempMax = Math.abs(needMax);
				// Only the size of each rounded change matters for the threshold; the direction is
				// decided afterwards from the unrounded values.
				int tempMin = Math.abs(needMin);

				Logger.debug(
						TAG,
						"\u7ed3\u679c:" + String.valueOf(tempMax) + ",today:"
								+ today_max_temper + today_min_temper
								+ ",nextday:" + nextday_max_temper
								+ nextday_min_temper + ",needMin:"
								+ String.valueOf(tempMin));
				Logger.debug(TAG, "needMax:" + tempMax + ",needMin:"
						+ tempMin);
				// A maximum change of at least 4 is checked first, and the minimum only when the
				// maximum stays under 4; for example a maximum going from 20 to 25 gives 5 and
				// formats weather_msg_up_one with 5.0, while a maximum change of 2 with a minimum
				// going from 10 to 5 formats weather_msg_down_one with 5.0.
				if (tempMax >= 4) {
					if (nextday_max_temper > today_max_temper) {
						Logger.debug(TAG, "\u5347\u6e29\u4e86");
						needStr = String
								.format(context
										.getString(R.string.weather_msg_up_one),
										Math.abs(nextday_max_temper
												- today_max_temper));
					} else if (nextday_max_temper < today_max_temper) {
						Logger.debug(TAG, "\u964d\u6e29\u4e86");
						needStr = String
								.format(context
										.getString(R.string.weather_msg_down_one),
										Math.abs(nextday_max_temper
												- today_max_temper));
					}
				} else if (tempMin >= 4) {
					if (nextday_min_temper > today_min_temper) {
						Logger.debug(TAG, "\u5347\u6e29\u4e86");
						needStr = String
								.format(context
										.getString(R.string.weather_msg_up_one),
										Math.abs(nextday_min_temper
												- today_min_temper));
					} else if (nextday_min_temper < today_min_temper) {
						Logger.debug(TAG, "\u964d\u6e29\u4e86");
						needStr = String
								.format(context
										.getString(R.string.weather_msg_down_one),
										Math.abs(nextday_min_temper
												- today_min_temper));
					}
				}
				// 极端天气
				if (tempMax >= 4 && tempMin >= 4) {
					// Reached only when both changes are at least 4, and then replaces the text
					// chosen above: both rising or both falling reports the maximum change, while
					// opposite directions use weather_msg_down_up, so a maximum up by 5 with a
					// minimum down by 4 yields weather_msg_down_up.
					if (nextday_max_temper > today_max_temper
							&& nextday_min_temper > today_min_temper) { // 都大于
						Logger.debug(TAG, "\u5347\u6e29\u4e86");
						needStr = String
								.format(context
										.getString(R.string.weather_msg_up_one),
										Math.abs(nextday_max_temper
												- today_max_temper));
					} else if (nextday_min_temper < today_min_temper
							&& nextday_max_temper < today_max_temper) {
						Logger.debug(TAG, "\u964d\u6e29\u4e86");
						needStr = String
								.format(context
										.getString(R.string.weather_msg_down_one),
										Math.abs(nextday_max_temper
												- today_max_temper));
					} else {
						Logger.debug(TAG, "\u6781\u7aef\u5929\u6c14");
						needStr = context
								.getString(R.string.weather_msg_down_up);
					}
				}
				Logger.debug(TAG, "needStr:" + needStr);
			} catch (Exception e) {
				// A thrown exception is printed and whatever needStr held at that point is
				// returned.
				e.printStackTrace();
			}
		return needStr;
	}

	private void fetchAndPush(final Location currentLocation, final String key) {
		// Copies the type set by push so the nested callbacks can restore it after other requests
		// have changed the shared field.
		final String requestType = pushType;
		try {
			// Two chained requests: current conditions for the location key, then, from inside
			// that callback, daily forecasts with the argument "10"; only the first current
			// condition is used, and a null or empty result ends the chain.
			WeatherApi.getInstance(context).getCurrentConditions(key,
          new WeatherApi.LocationCallback() {
            @Override
            public void onResult(List currentConditions) {
              if (null != currentConditions && currentConditions.size() > 0) {
                final CurrentCondition currentCondition = (CurrentCondition) currentConditions.get(0);
                if (null != currentCondition)
                try {
                  WeatherApi.getInstance(context).getDailyForecasts(key, "10",
                      new WeatherApi.ForecastCallback() {
                        @Override
                        public void onResult(Object result) {
                          // The generic callback casts the result to Forecast and hands it to the
                          // typed overload below.
                          onResult((Forecast) result);
                        }

                        public void onResult(Forecast forecast) {
                          // Restored first because the forecast arrives asynchronously and
                          // pushType is read both by the branches here and by showNotification.
                          pushType = requestType;
                          if (null != forecast) {
                            if ("2".equals(pushType)) {
                              if (null != forecast) {
                                ForecastsDailyForecasts[] dailyForecastsArray = forecast
                                    .getDailyForecasts();
                                if (null != dailyForecastsArray) {
                                  // Index 0 is taken as today and index 1 as tomorrow, so type "2"
                                  // needs at least two daily entries.
                                  ForecastsDailyForecasts dailyForecast = dailyForecastsArray[0];
                                  ForecastsDailyForecasts nextDailyForecast = dailyForecastsArray[1];
                                  String needStr = buildTemperatureChangeText(
                                      dailyForecast,
                                      nextDailyForecast);
                                  // A notification is posted only when a message was produced;
                                  // otherwise pushText becomes "-1", the marker showNotification
                                  // checks.
                                  if (!TextUtils.isEmpty(needStr)) {
                                    pushText = needStr;
                                    Logger.debug(TAG,
                                        "notification_\u5347\u964d\u6e29\u5df2\u7ecf\u63a8\u9001_lift:"
                                            + needStr);
                                    notifyWeather(
                                        currentLocation,
                                        currentCondition,
                                        forecast);
                                  } else {
                                    Logger.debug(TAG,
                                        "\u4e0d\u9700\u8981\u5347\u964d\u6e29\u63a8\u9001");
                                    pushText = "-1";
                                  }
                                  // The lift push state and the report are written whether or not
                                  // a message was found, with the possibly empty text.
                                  PreferenceStore.setLiftPushState(context,
                                      "1");
                                  EventReporter.reportPushWithText(context, "2", needStr);
                                }
                              }
                            } else {
                              // Cleared so a "-1" left by an earlier type "2" request cannot stop
                              // types "1" and "3" from being posted.
                              pushText = "";
                              if ("3".equals(pushType)) {
                                // Type "3" posts only when at least one daily entry exists;
                                // showNotification then uses the second entry when there are two
                                // or more, otherwise the first.
                                if (null != forecast
                                    && forecast
                                    .getDailyForecasts().length > 0) {
                                  Logger.debug(TAG,
                                      "notification_\u7b2c\u4e8c\u5929\u5929\u6c14\u901a\u77e5\u5df2\u7ecf\u63a8\u9001");
                                  PreferenceStore
                                      .setNextDayPushState(context,
                                          "1");
                                  EventReporter.reportPush(
                                      context, "3");
                                  notifyWeather(
                                      currentLocation,
                                      currentCondition,
                                      forecast);
                                }
                              } else if ("1"
                                  .equals(pushType)) { // 当日
                                // Type "1" records the today push state and reports before
                                // posting, without checking the forecast content.
                                Logger.debug(TAG,
                                    "notification_\u5f53\u65e5\u5929\u6c14\u901a\u77e5\u5df2\u7ecf\u63a8\u9001");
                                PreferenceStore.setTodayPushState(context,
                                    "1");
                                EventReporter.reportPush(context, "1");
                                notifyWeather(
                                    currentLocation,
                                    currentCondition,
                                    forecast);
                              }
                            }
                          }
                        }
                      });
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            }
          });
		} catch (Exception e1) {
			// Failures while issuing the conditions request are only printed, without the error
			// report that push sends.
			e1.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	private void showNotification(Location currentLocation,
			CurrentCondition currentCondition, Forecast twoForecast) {
    // Builds the notification from the dark custom layout; each value below is set only when its
    // source is present, so a missing field keeps the layout's default.
    NotificationCompat.Builder builder = new NotificationCompat.Builder(
        context);
    builder.setSmallIcon(R.drawable.sunny);
    remoteViews = new RemoteViews(context.getPackageName(),
        R.layout.dap_weather_notification_dark);
    int layout = R.id.dap_weather_notification_layout;
    builder.setContent(remoteViews);
    // A tap sends a broadcast with this action to DapWeatherBroadcastReceiver, carrying the push
    // type under WeatherActivity.jumpExtraKey.
    Intent resultIntent = new Intent(context, DapWeatherBroadcastReceiver.class);
    resultIntent.setAction("com.calsalin.weather.broadcast");

    resultIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    resultIntent
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    resultIntent.putExtra(WeatherActivity.jumpExtraKey, pushType);
    Logger.debug(TAG, "isPushNextDayWeather:" + pushType);
    // Request code 2 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each new notification
    // replaces the extra carried by the previous one.
    PendingIntent resultPendingIntent = PendingIntent.getBroadcast(
        context, 2, resultIntent,
        PendingIntent.FLAG_UPDATE_CURRENT);
    builder.setContentIntent(resultPendingIntent);

    // 设置点击事件
    remoteViews.setOnClickPendingIntent(layout, resultPendingIntent);
    if (null != currentLocation) {
      // 地址名
      String adminName = currentLocation.getName();
      if (!TextUtils.isEmpty(adminName))
        remoteViews.setTextViewText(
            R.id.dap_weather_notification_local_tv, adminName);
    }
    if (null != currentCondition) {
      // 简介(天气描述)
      String weatherText = currentCondition.getWeatherText();
      if (!TextUtils.isEmpty(weatherText))
        remoteViews
            .setTextViewText(
                R.id.dap_weather_notification_cloudy_tv,
                weatherText);
      // 天气状况图
      int iconCode = currentCondition.getWeatherIcon();
      // An icon code of 0 is treated as absent and leaves both the image and its description
      // unset.
      if (iconCode != 0) {
        Bitmap bitmap = DeviceUtils.getWeatherBitmap(context, iconCode);
        if (null != bitmap)
          remoteViews
              .setImageViewBitmap(
                  R.id.dap_weather_notification_icon_iv,
                  bitmap);
      }
      // 天气图标
      iconCode = currentCondition.getWeatherIcon();
      if (iconCode != 0) {
        String weatherIcon = DeviceUtils.getIconDescription(String
            .valueOf(iconCode));
        remoteViews.setTextViewText(
            R.id.dap_weather_notification_date_desc_tv,
            weatherIcon);
      }
      CurrentConditionsWind wind = currentCondition.getWind();
      if (null != wind) {
        // 风速
        int speed = wind.getSpeed().getMetric().getValue();
        // The metric speed is converted for display with DeviceUtils.toMph and suffixed with
        // "mph".
        remoteViews.setTextViewText(
            R.id.dap_weather_notification_wind_tv,
            String.valueOf(DeviceUtils.toMph(speed)) + "mph");
        // 风向角度
        String direction = wind.getDirection().getText();
        // The wind arrow is a copy of the wind_n drawable rotated by the angle
        // DeviceUtils.getWindRotation gives for the direction text, with filtering on for the
        // rotated image.
        Bitmap windBitmap = ((BitmapDrawable) context
            .getResources()
            .getDrawable(R.drawable.wind_n)).getBitmap();
        Matrix matrix = new Matrix();
        matrix.setRotate(DeviceUtils.getWindRotation(direction));
        Bitmap rotateba = Bitmap.createBitmap(windBitmap,
            0, 0, windBitmap.getWidth(),
            windBitmap.getHeight(), matrix, true);
        remoteViews.setImageViewBitmap(
            R.id.dap_weather_notification_temperature_iv,
            rotateba);
      }
    }
    if (null != twoForecast) {
      ForecastsDailyForecasts dailyForecast = null;
      ForecastsDailyForecasts[] dailyForecastsArray = twoForecast
          .getDailyForecasts();
      // Type "3" with at least two entries shows tomorrow, with its own icon replacing the
      // current-condition icon set above; any other case shows the first entry.
      if (dailyForecastsArray.length > 0) {
        if ("3".equals(pushType) && dailyForecastsArray.length > 1) { // 第二天天气
          // 第二天天气预报
          dailyForecast = dailyForecastsArray[1];
          // 文本描述(推送的文本描述)
          remoteViews.setTextViewText(
              R.id.dap_weather_notification_info_tv,
              context.getResources().getString(
                  R.string.weather_notifaction_info_next_day));
          // 天气状况图标
          int iconCode = dailyForecast.getDay().getIconCode();
          Bitmap bitmap = DeviceUtils.getWeatherBitmap(context, iconCode);
          if (null != bitmap)
            remoteViews
                .setImageViewBitmap(
                    R.id.dap_weather_notification_icon_iv,
                    bitmap);
        } else {
          dailyForecast = dailyForecastsArray[0];
          // 文本描述(推送的文本描述)
          remoteViews
              .setTextViewText(
                  R.id.dap_weather_notification_info_tv,
                  context.getResources().getString(
                      R.string.weather_notifaction_info));
        }
        if (null != dailyForecast) {
          // 最高温/最低温
          ForecastsDailyForecastsTemperature temperature = dailyForecast
              .getTemperature();
          if (null != temperature) {
            String temperatureStr = "";
            double minimum = temperature.getMinimum()
                .getValue();
            double maxmum = temperature.getMaximum()
                .getValue();
            // Displayed in the form max°/min°, each value converted through
            // DeviceUtils.convertTemperature.
            temperatureStr = String.valueOf(DeviceUtils
                .convertTemperature(maxmum))
                + "\u00b0"
                + "/"
                + String.valueOf(DeviceUtils
                .convertTemperature(minimum)) + "\u00b0";
            remoteViews.setTextViewText(
                R.id.dap_weather_notification_temperature_tv,
                temperatureStr);
          }
          ForecastsDailyForecastsDay day = dailyForecast
              .getDay();
          if (null != day) {
            // Rain is taken from the daytime part of the forecast, converted by
            // DeviceUtils.convertRain and suffixed with "mm".
            String rain = DeviceUtils.convertRain(day.getRain()
                .getValue())
                + "mm";
            remoteViews.setTextViewText(
                R.id.dap_weather_notification_rain_tv, rain);
          }
        }
      }
    }
    // Only type "2" with a message swaps the customer block for the text block; every other case
    // shows the customer block and hides the text.
    if (!TextUtils.isEmpty(pushText)
        && "2".equals(pushType)) {
      remoteViews.setTextViewText(
          R.id.dap_weather_notification_two_text_tv, pushText);
      remoteViews
          .setViewVisibility(
              R.id.dap_weather_notification_two_customer_rl,
              View.GONE);
      remoteViews
          .setViewVisibility(
              R.id.dap_weather_notification_two_text_ll,
              View.VISIBLE);
    } else {
      remoteViews
          .setViewVisibility(
              R.id.dap_weather_notification_two_customer_rl,
              View.VISIBLE);
      remoteViews.setViewVisibility(
          R.id.dap_weather_notification_two_text_ll,
          View.GONE);
    }
    // 需要推送时才显示通知
		if (!("-1".equals(pushText))) {
			// Makes sure the NotificationState singleton exists; only its static listener is read
			// afterwards.
			NotificationState.getInstance(context);
			NotificationState.NotificationListener listener = NotificationState.listener;
			if (null != listener)  {
			  if (!TextUtils.isEmpty(pushType)) {
			    // The listener receives the push type parsed as an int, for example 3 for a
			    // next-day notification, and is skipped when the type is empty.
			    listener.onShow(Integer.parseInt(pushType));
        }
      }
			else
				Logger.debug(TAG, "weatherlistener onShow is null");
			// 根据用户设置是否可以移除
			builder.setOngoing(PreferenceStore
					.isNotificationOngoing(context));
			// 设置推送优先级
			builder.setPriority(NotificationCompat.PRIORITY_MAX);
			// Posting with the fixed id 100 replaces any earlier weather notification instead of
			// stacking a new one.
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(100, builder.build());
		}
	}

	// 推送
	private void notifyWeather(Location currentLocation,
			CurrentCondition currentCondition, Forecast forecast) {
		showNotification(currentLocation, currentCondition, forecast);
	}

	/**
	 * 收起状态栏
	 */
	public void collapseStatusBar(Context context) {
		try {
			// Reaches the status bar service by reflection: on API level 16 (JELLY_BEAN) and lower
			// it calls collapse, on newer levels collapsePanels; any failure, such as a missing
			// method, is printed and ignored.
			Object statusBarService = context.getSystemService("statusbar");
			Method collapse;
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN)
				collapse = statusBarService.getClass()
						.getMethod("collapse");
			else
				collapse = statusBarService.getClass().getMethod(
						"collapsePanels");
			collapse.invoke(statusBarService);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
}
