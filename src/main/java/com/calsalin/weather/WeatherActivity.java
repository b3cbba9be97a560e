/*
 * Shows the weather for the saved latitude and longitude, plus one native ad card. On create, and
 * on a new intent that carries the jump extra, loadWeather chains three WeatherApi calls (location
 * by coordinates, current conditions, daily forecasts) and fills the views only when every step
 * returns data. With no network, or when starting that chain throws, it shows what WeatherDao
 * reads from the local SQLite database instead. The ad is requested in initAds and again on a
 * notification intent, and each load moves the shared ad views into a wrapper chosen by the ad's
 * channel type. The float search flag is read through PreferenceStore and set false through
 * FloatWindowSettings, and onDestroy writes the remembered value back.
 */
package com.calsalin.weather;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calsalin.weather.bean.currentconditions.CurrentCondition;
import com.calsalin.weather.bean.currentconditions.CurrentConditionsTemperature;
import com.calsalin.weather.bean.currentconditions.CurrentConditionsTemperatureMetric;
import com.calsalin.weather.bean.currentconditions.CurrentConditionsWind;
import com.calsalin.weather.bean.forecasts.Forecast;
import com.calsalin.weather.bean.forecasts.ForecastsDailyForecasts;
import com.calsalin.weather.bean.locations.Location;
import com.calsalin.weather.floatwindow.FloatWindowSettings;
import com.calsalin.weather.util.AppConfig;
import com.calsalin.weather.util.DatabaseHelper;
import com.calsalin.weather.util.DeviceUtils;
import com.calsalin.weather.util.Logger;
import com.calsalin.weather.util.PreferenceStore;
import com.calsalin.weather.util.WeatherDao;
import com.calsalin.weather.view.MyHorizontalListView;
import com.calsalin.weather.view.MyScrollView;
import com.duapps.ad.AdError;
import com.duapps.ad.DuAdChoicesView;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuAdMediaView;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.DuClickCallback;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

import adapter.ForecastAdapter;
import api.WeatherApi;
import com.evsavel.giftcommon.widget.LoadingDialog;
import imageloader.AdImageLoader;
import report.EventReporter;

import java.util.ArrayList;
import java.util.List;

public class WeatherActivity extends Activity implements View.OnClickListener {

	private static final String TAG = WeatherActivity.class.getSimpleName();

	/**
	 * Intent extra checked in onNewIntent; only a non-empty value there triggers a reload of
	 * weather and ad.
	 */
	public static String jumpExtraKey = "junp_this";

	private ImageView loadIcon;

	private RelativeLayout jumpLayout;

	private LinearLayout marginLayout;

	private MyScrollView scrollView;

	private SQLiteDatabase database;

	private ObjectAnimator rotationAnimator;

	/**
	 * Value read in refreshFloatSearchState and written back through FloatWindowSettings in
	 * onDestroy.
	 */
	private boolean floatSearchShowing;

	/**
	 * Created lazily on the first ad pre-click and reused for later clicks.
	 */
	private LoadingDialog progressDialog;

	/**
	 * Read in showCurrentCondition to choose between two ad card layouts.
	 */
	private int screenWidth;

	private int screenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dap_weahter_layout);

		// Opened once here and handed to every WeatherDao query in loadCachedWeather.
		database = DatabaseHelper.getInstance(this).getReadableDatabase();
		getIntent().getStringExtra(jumpExtraKey);

		Logger.debug(TAG, "onCreate，直接进入");
		EventReporter.reportShow(this, EventReporter.ReportEvent.LANDING_PAGE);
		// initViews must run first, because loadWeather and the ad listener use the view fields it
		// assigns.
		initViews();
		initAds();
		loadWeather();
		refreshFloatSearchState();
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

	}

	/**
	 * An intent without the jump extra only refreshes the float search state, so
	 * floatSearchShowing is re-read on every new intent.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String jumpStr = intent.getStringExtra(jumpExtraKey);
		if (!TextUtils.isEmpty(jumpStr)) {
			Logger.debug(TAG, "onNewIntent,点击了通知栏");
			// 点击了通知栏
			EventReporter.reportShow(this, EventReporter.ReportEvent.LANDING_PAGE);
			loadWeather();
			nativeAd.load();

		}
		refreshFloatSearchState();
	}

	/**
	 * 更新当前是否是浮窗列表显示
	 */
	private void refreshFloatSearchState() {
		// The value is remembered before the flag is set false, so onDestroy can put it back.
		floatSearchShowing = PreferenceStore.isFloatSearchWindowShow(this);
		Logger.debug(TAG, "isfloatSearchWindowShow_oncreate:" + floatSearchShowing);
		FloatWindowSettings.setFloatSearchWindowShow(getApplicationContext(), Boolean.valueOf(false));
	}

	/**
	 * Created in initAds. load() is called there and again in onNewIntent, and each result arrives
	 * in adListener.
	 */
	DuNativeAd nativeAd;

	AdImageLoader imageLoader;

	private LinearLayout adChoicesContainer;

	private DuAdMediaView mediaView;

	private RelativeLayout adLayout;

	private ImageView adIcon;

	private TextView adTitle;

	private ImageView adCardImage;

	private TextView adDesc;

	private TextView adButton;

	/**
	 * Only onAdLoaded changes the UI. It posts its view work with runOnUiThread, so that work runs
	 * on the main thread whichever thread the SDK calls from.
	 */
	DuAdListener adListener = new DuAdListener() {
		@Override
		public void onError(DuNativeAd duNativeAd, AdError error) {
			Logger.debug(TAG, "onError : " + error.getErrorCode());
		}

		@Override
		public void onClick(DuNativeAd duNativeAd) {
			Logger.debug(TAG, "onClick : click ad");
		}

		@Override
		public void onAdLoaded(final DuNativeAd duNativeAd) {
			Logger.debug(TAG, "onAdLoaded : " + duNativeAd.getTitle());
			WeatherActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The ad takes the page's place of adLayout, or of the wrapper that held it
					// after an earlier load; the view shown is put back there below.
					View shown = adLayout.getParent() == installAdView || adLayout.getParent() == contentAdView ? (View) adLayout.getParent() : adLayout;
					// The index and layout params are saved so the newly built view lands in the
					// same slot. For example, on a first load adLayout sits directly in the page,
					// so it is removed and the new view is inserted at its old index.
					ViewGroup page = (ViewGroup) shown.getParent();
					int place = page.indexOfChild(shown);
					ViewGroup.LayoutParams placeParams = shown.getLayoutParams();
					page.removeView(shown);
					// removeAllViews detaches adLayout from whichever wrapper held it. A view can
					// have only one parent, so addView below would throw while adLayout was still
					// attached there.
					if (installAdView!=null) {
						installAdView.removeAllViews();
					}
					if (contentAdView!=null) {
					    contentAdView.removeAllViews();	
					}

					adLayout.setVisibility(View.VISIBLE);
					adTitle.setText(duNativeAd.getTitle());
					imageLoader.displayImage(duNativeAd.getIconUrl(), adIcon);
					// Without an image URL the card image is cleared, so the previous ad's picture
					// does not remain.
					if (TextUtils.isEmpty(duNativeAd.getImageUrl())) {
						adCardImage.setImageBitmap(null);
					} else {
						imageLoader.displayImage(duNativeAd.getImageUrl(), adCardImage);
					}
					adDesc.setText(duNativeAd.getShortDesc());
					adButton.setText(duNativeAd.getCallToAction());
					// Resets to the default state: no ad choices view, card image shown, media
					// view hidden. Only the video branch changes this.
					adChoicesContainer.removeAllViews();
					adCardImage.setVisibility(View.VISIBLE);
					mediaView.setVisibility(View.GONE);
					int adType = duNativeAd.getAdChannelType();
					// 4: app install ad, 5: content ad, 2: video ad
					if (adType == 4) {
						if (installAdView==null) {
							installAdView = new NativeAppInstallAdView(WeatherActivity.this);
						}
						installAdView.setHeadlineView(adTitle);
						installAdView.setIconView(adIcon);
						installAdView.setBodyView(adDesc);
						installAdView.setImageView(adCardImage);
						installAdView.setCallToActionView(adButton);
						installAdView.addView(adLayout,
								new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT));
						page.addView(installAdView, place, placeParams);
						nativeAd.registerViewForInteraction(installAdView);
					} else if (adType == 5) {
						if (contentAdView==null) {
							contentAdView = new NativeContentAdView(WeatherActivity.this);
						}
						contentAdView.setHeadlineView(adTitle);
						contentAdView.setLogoView(adIcon);
						contentAdView.setBodyView(adDesc);
						contentAdView.setCallToActionView(adButton);
						contentAdView.addView(adLayout,
								new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT));
						page.addView(contentAdView, place, placeParams);
						nativeAd.registerViewForInteraction(contentAdView);
					} else {
						// A video ad adds an ad choices view and plays the ad in the media view in
						// place of the card image.
						if (adType == 2) {
							DuAdChoicesView duAdChoicesView = new DuAdChoicesView(
									WeatherActivity.this, duNativeAd, true);
							adChoicesContainer.addView(duAdChoicesView);
							adCardImage.setVisibility(View.GONE);
							mediaView.setVisibility(View.VISIBLE);
							mediaView.setAutoPlay(true);
							mediaView.setNativeAd(duNativeAd.getRealSource());
						} else {
							adCardImage.setVisibility(View.VISIBLE);
							mediaView.setVisibility(View.GONE);
						}
						// For any other type, adLayout itself goes back into the saved slot with
						// no wrapper, and is the view registered for clicks.
						page.addView(adLayout, place, placeParams);
						nativeAd.registerViewForInteraction(adLayout);
					}

				}
			});
		}
	};
	/**
	 * Both wrappers stay null until the first ad of their type arrives. onAdLoaded checks
	 * adLayout's parent against them to find which view currently sits in the page.
	 */
	NativeContentAdView contentAdView;
	NativeAppInstallAdView installAdView;

	/**
	 * Placement id for DuNativeAd. initAds replaces it before use, in debug and release builds
	 * alike.
	 */
	private int adPid = 137065;

	/**
	 * In non-release builds a fixed placement id is used; in release builds it is read from
	 * preferences. The first ad request is made at the end, once the listener and click callback
	 * are attached.
	 */
	private void initAds() {
		adLayout = (RelativeLayout) findViewById(R.id.dap_weather_layout_weather_ad);
		Logger.debug(TAG, "you set cacheSize is 1");
		imageLoader = AdImageLoader.getInstance();
		if (!AppConfig.isRelease) {
			adPid = 11095;
		} else {
			adPid = PreferenceStore.getAdPid(this);
		}
		Logger.debug(TAG, "Pid:" + adPid);
		nativeAd = new DuNativeAd(this, adPid, 1);
		nativeAd.setMobulaAdListener(adListener);
		// A pre-click shows the loading dialog and a post-click dismisses it. Both are posted to
		// the UI thread because the dialog is a view operation.
		nativeAd.setClickCallback(new DuClickCallback(){

			@Override
			public void onPreClick() {
				WeatherActivity.this.runOnUiThread(new Runnable(){

					@Override
					public void run() {
						showProgressDialog("onPreClick");
					}
					
				});
			}

			@Override
			public void onPostClick() {
				WeatherActivity.this.runOnUiThread(new Runnable(){

					@Override
					public void run() {
						// The dialog exists only if a pre-click created it.
						if (progressDialog!=null) {
						dismissProgressDialog();
						}
					}
					
				});
			}
			
		});
		nativeAd.load();

	}

	/**
	 * Caches the screen size and every view the other methods use, and attaches this activity as
	 * click listener for both jump views.
	 */
	private void initViews() {
		screenWidth = DeviceUtils.getScreenWidth(this);
		screenHeight = DeviceUtils.getScreenHeight(this);
		tempText = (TextView) findViewById(R.id.dap_weather_layout_weather_temp_text_tv);
		windIcon = (ImageView) findViewById(R.id.dap_weather_layout_wind_iv);
		windText = (TextView) findViewById(R.id.dap_weather_layout_wind_text_tv);
		windGustLine = (TextView) findViewById(R.id.dap_weather_layout_windgs_text_line_tv);
		windGustText = (TextView) findViewById(R.id.dap_weather_layout_windgs_text_tv);
		humidityText = (TextView) findViewById(R.id.dap_weather_layout_relativeHumidity_text_tv);
		weatherText = (TextView) findViewById(R.id.dap_weather_layout_weather_text_tv);
		weatherIcon = (ImageView) findViewById(R.id.dap_weather_layout_weather_icon_iv);
		rainIcon = (ImageView) findViewById(R.id.dap_weather_layout_rain_iv);
		forecastList = (MyHorizontalListView) findViewById(R.id.dap_weather_layout_weather_listview);
		mainLayout = (RelativeLayout) findViewById(R.id.dap_weather_layout_main_rl);
		humidityTitle = (TextView) findViewById(R.id.dap_weather_layout_relativeHumidity_titile_tv);
		cityText = (TextView) findViewById(R.id.dap_weather_layout_city_tv);
		loadIcon = (ImageView) findViewById(R.id.dap_weather_layout_load_iv);
		jumpLayout = (RelativeLayout) findViewById(R.id.dap_weather_layout_jump_rl);
		marginLayout = (LinearLayout) findViewById(R.id.dap_weather_layout_margin_ll);
		scrollView = (MyScrollView) findViewById(R.id.dap_weather_layout_sl);
		adButton = (TextView) findViewById(R.id.dap_weather_ad_btn_tv);
		adTitle = (TextView) findViewById(R.id.dap_weather_ad_title_tv);
		adDesc = (TextView) findViewById(R.id.dap_weather_ad_desc_tv);
		adCardImage = (ImageView) findViewById(R.id.dap_weather_ad_card_iv);
		adIcon = (ImageView) findViewById(R.id.dap_weather_ad_icon_iv);
		adChoicesContainer = (LinearLayout) findViewById(R.id.card_ad_choices_container);
		mediaView = (DuAdMediaView) findViewById(R.id.card_media_view);
		jumpLayout.setOnClickListener(this);
		sourceJumpLayout = (LinearLayout) findViewById(R.id.dap_weather_ad_source_jump_ll);
		sourceJumpLayout.setOnClickListener(this);
		// The first touch on the scroll view while sourceJumpLayout is hidden makes it visible.
		// Returning false leaves the event for the scroll view, so scrolling still works.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (sourceJumpLayout != null && sourceJumpLayout.isShown() == false) {
					sourceJumpLayout.setVisibility(View.VISIBLE);
				}
				return false;
			}
		});
	}

	private TextView cityText;

	private ImageView rainIcon;

	private TextView weatherText;

	private ImageView weatherIcon;

	private MyHorizontalListView forecastList;

	private TextView windGustText;

	private TextView windGustLine;

	private TextView humidityText;

	private ImageView windIcon;

	private TextView tempText;

	private LinearLayout sourceJumpLayout;

	private TextView humidityTitle;

	private TextView windText;

	private RelativeLayout mainLayout;

	/**
	 * The load icon is shown and starts spinning before the checks. If latitude or longitude is
	 * empty, nothing else happens and the icon keeps spinning.
	 */
	private void loadWeather() {
		loadIcon.setVisibility(View.VISIBLE);
		cityText.setVisibility(View.GONE);
		startLoadingAnimation();
		final String latitude = PreferenceStore.getLatitude(this);
		final String longitude = PreferenceStore.getLongitude(this);
		if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
			if (DeviceUtils.isNetworkAvailable(this)) {
				Logger.debug(TAG, "有网络，拿线上数据");
				// The catch hides the load icon, reports the error, and falls back to cached data
				// when starting the request chain throws.
				try {
					WeatherApi.getInstance(this).getLocationByGeo(latitude, longitude, new WeatherApi.LocationCallback() {
						@Override
						public void onResult(List objects) {
							// Each step uses only the first element of its result. A null or empty
							// result ends the chain without a fallback, leaving the loading state
							// in place.
							if (objects != null && objects.size() > 0) {
								final Location location = (Location) objects.get(0);
								if (location != null) {
									final String key = location.getKey();
									Logger.debug(TAG, "key:" + key);
									if (!TextUtils.isEmpty(key)) {
										// The location key is saved to preferences before it is
										// used for the condition and forecast requests.
										PreferenceStore.saveLocationKey(WeatherActivity.this, key);
										WeatherApi.getInstance(WeatherActivity.this).getCurrentConditions(key, new WeatherApi.LocationCallback() {
											@Override
											public void onResult(List objects) {
												if (objects!=null&&objects.size()>0) {	
												final CurrentCondition cc = (CurrentCondition) objects.get(0);
												if (cc != null) {
													WeatherApi.getInstance(WeatherActivity.this).getDailyForecasts(key, "10",
															new WeatherApi.ForecastCallback() {
														@Override
														public void onResult(Object o) {
															onForecastLoaded((Forecast) o);
														}

														// A null forecast leaves the screen in its loading
														// state. Otherwise loading ends, a non-empty city
														// name replaces the city text, and both sections are
														// drawn with type 2, the value passed on to
														// reportDataSource.
														public void onForecastLoaded(Forecast forecast) {
															if (forecast != null) {
																Logger.debug(TAG, "update_view");
																loadIcon.setVisibility(View.GONE);
																cityText.setVisibility(View.VISIBLE);
																stopLoadingAnimation();
																String city_name = location.getName();
																if (!TextUtils.isEmpty(city_name)) {
																	cityText.setText(city_name);
																}
																// Stored so onClick can open this condition's link.
																currentCondition = cc;
																showCurrentCondition(cc, 2);
																showForecast(forecast, 2);
															}
														}
													});
												}
											}
											 }
										});
									}
								}
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					Logger.error(TAG, "天气加载失败:" + e.getMessage());
					loadIcon.setVisibility(View.GONE);
					EventReporter.reportError(this, EventReporter.ReportEvent.LANDING_PAGE, e.getMessage());
					loadCachedWeather();
				}
			} else {
				Logger.debug(TAG, "没有网络，拿数据库数据");
				loadCachedWeather();
			}
		} else {
			Logger.debug(TAG, "经纬度是空");
		}
	}

	private void startLoadingAnimation() {
		// One full turn every 3 seconds, repeated until stopLoadingAnimation. Each call ends the
		// previous animator before replacing rotationAnimator.
		stopLoadingAnimation();
		rotationAnimator = ObjectAnimator.ofFloat(loadIcon, "rotation", 0f, 360f);
		rotationAnimator.setDuration(3000);
		rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
		rotationAnimator.start();
	}

	/**
	 * end() stops the repeating animator and leaves the icon at its end rotation of 360 degrees.
	 * It does nothing when no animator has started yet.
	 */
	private void stopLoadingAnimation() {
		if (rotationAnimator != null && rotationAnimator.isRunning()) {
			rotationAnimator.end();
		}
	}

	/**
	 * Set by either load path and read by onClick. While it is null, taps on the jump views do
	 * nothing.
	 */
	private CurrentCondition currentCondition;

	/**
	 * Current conditions and forecast are shown together only when both are cached, with type 1
	 * passed for reporting. The city name is handled separately, and the loading state ends only
	 * when a non-empty name is found.
	 */
	private void loadCachedWeather() {
		List locations = WeatherDao.queryLocations(this, database);
		List currentConditions = WeatherDao.queryCurrentConditions(this, database);
		Forecast forecastData = WeatherDao.queryForecast(this, database);

		CurrentCondition cc = null;
		if (currentConditions != null && currentConditions.size() > 0) {
			cc = (CurrentCondition) currentConditions.get(0);
		} else {
			Logger.debug(TAG, "数据库中没有currentCondition数据");
		}

		if (forecastData == null) {
			Logger.debug(TAG, "数据库中没有forecastData数据");
		}
		if (forecastData != null && cc != null) {
			currentCondition = cc;
			showCurrentCondition(cc, 1);
			showForecast(forecastData, 1);
		}
		if (locations != null && locations.size() > 0) {
			Location ll = (Location)locations.get(0);
			if (ll!=null) {
				String city_name = ll.getName();
				if (!TextUtils.isEmpty(city_name)) {
					cityText.setText(city_name);
					if (loadIcon != null) {
						loadIcon.setVisibility(View.GONE);
					}
					cityText.setVisibility(View.VISIBLE);
					stopLoadingAnimation();
				}
			}
		}

	}

	/**
	 * Keeps the non-null entries at indices 0 to 5, so at most six days reach the adapter. For
	 * example, with ten entries and a null at index 3, indices 0, 1, 2, 4 and 5 are kept, giving
	 * five items.
	 */
	private void showForecast(Forecast forecast, int type) {
		if (forecast != null) {
			ForecastsDailyForecasts[] dailyForecasts = forecast.getDailyForecasts();
			if (dailyForecasts != null && dailyForecasts.length > 0) {
				List<ForecastsDailyForecasts> excludeToDay = new ArrayList<ForecastsDailyForecasts>();
				for (int i = 0; i < dailyForecasts.length; i++) {
					if (dailyForecasts[i] != null && i <= 5) {
						excludeToDay.add(dailyForecasts[i]);
					}
				}
				forecastList.setAdapter(new ForecastAdapter(this, excludeToDay));
			}
		}
	}

	/**
	 * The type argument is passed to reportDataSource before any view is touched. The temperature
	 * text is the metric value run through DeviceUtils.convertTemperature with a degree sign
	 * appended.
	 */
	private void showCurrentCondition(CurrentCondition cc, int type) {
		EventReporter.reportDataSource(this, EventReporter.ReportEvent.LANDING_PAGE, type);
		CurrentConditionsTemperature temperature = cc.getTemperature();
		if (temperature != null) {
			CurrentConditionsTemperatureMetric metric = temperature.getMetric();
			if (metric != null && tempText != null) {
				tempText.setText(String.valueOf(DeviceUtils.convertTemperature(metric.getValue()) + "°"));
			}
		}

		CurrentConditionsWind wind = cc.getWind();
		if (wind != null) {
			// The wind icon always uses the north-facing drawable and is rotated by
			// DeviceUtils.getWindRotation for the direction text. A duration of 0 applies the
			// rotation at once. The metric speed is shown after conversion by DeviceUtils.toMph.
			int windSpeed = wind.getSpeed().getMetric().getValue();
			String windDirection = wind.getDirection().getText();
			windText.setText(windDirection);
			windIcon.setImageDrawable(getResources().getDrawable(R.drawable.wind_n));
			windIcon.animate().rotation(DeviceUtils.getWindRotation(windDirection)).setDuration(0);
			windGustText.setText(String.valueOf(DeviceUtils.toMph(windSpeed)) + "mph");
		}
		humidityText.setText(cc.getRelativeHumidity() + "%");
		weatherText.setText(cc.getWeatherText());
		Bitmap bitmap = DeviceUtils.getWeatherBitmap(this, cc.getWeatherIcon());
		if (bitmap != null) {
			weatherIcon.setImageBitmap(bitmap);
		}

		// The background colour follows the day flag of the current condition.
		boolean isDayTime = cc.isDayTime();

		if (isDayTime) {
			mainLayout.setBackgroundColor(getResources().getColor(R.color.weather_act_day_bg_color));
		} else {
			mainLayout.setBackgroundColor(getResources().getColor(R.color.weather_act_night_bg_color));
		}

		humidityTitle.setVisibility(View.VISIBLE);
		rainIcon.setVisibility(View.VISIBLE);
		windGustLine.setVisibility(View.VISIBLE);

		// On screens at least this many pixels wide, adLayout gets LinearLayout params with an
		// 18dp top margin and 10dp side margins, and marginLayout is shown. On narrower screens
		// marginLayout is hidden and adLayout keeps its params.
		if (screenWidth >= 1074) {
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			linearParams.topMargin = DeviceUtils.dip2px(this, 18.0F);
			linearParams.leftMargin = DeviceUtils.dip2px(this, 10.0F);
			linearParams.rightMargin = DeviceUtils.dip2px(this, 10.0F);
			adLayout.setLayoutParams(linearParams);
			marginLayout.setVisibility(View.VISIBLE);
		} else {
			marginLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Both jump views open the link of the last shown condition. Nothing happens when there is
		// no condition or its link is empty.
		if (v.getId() == R.id.dap_weather_layout_jump_rl || v.getId() == R.id.dap_weather_ad_source_jump_ll) {
			if (currentCondition != null) {
				if (!TextUtils.isEmpty(currentCondition.getLink())) {
					Logger.debug(TAG, "jump_url:" + currentCondition.getLink());
					try {
						// The click is reported only if openBrowser returns without throwing. Any
						// exception shows the no-browser toast.
						DeviceUtils.openBrowser(this, currentCondition.getLink());
						EventReporter.reportClick(WeatherActivity.this, EventReporter.ReportEvent.LANDING_PAGE);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(this, getString(R.string.no_browser), Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	/**
	 * The dialog is created on first use and then reused, with only its message updated on each
	 * call.
	 */
	private void showProgressDialog(String showString) {
		if (progressDialog == null) {
			progressDialog = createProgressDialog();
		}
		progressDialog.setMessage(showString);
		progressDialog.show();
	}

	protected void dismissProgressDialog() {
		// Dismissal is skipped once the activity is finishing.
		if (!isFinishing() && progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	private LoadingDialog createProgressDialog() {
		LoadingDialog dialog = new LoadingDialog(this);
		// Cancelling only writes a log line, and only when debug logging is on.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (Logger.isDebug()) {
					Logger.debug(TAG, "User Canceled Dialog.");
				}
			}
		});
		return dialog;
	}

	/**
	 * Stops the loading animation and restores the float search flag saved by
	 * refreshFloatSearchState.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopLoadingAnimation();
		Logger.debug(TAG, "isfloatSearchWindowShow:" + floatSearchShowing);
		FloatWindowSettings.setFloatSearchWindowShow(getApplicationContext(), Boolean.valueOf(floatSearchShowing));
	}
}
