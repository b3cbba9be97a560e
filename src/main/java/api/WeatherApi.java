/*
 * All three public requests go through get, which runs the call asynchronously on OkHttp's
 * threads. It parses the body with Gson into the class it is given, stores the raw JSON in the
 * named table only when parsing produced an object, and posts the result or null to the main
 * thread. Each public method wraps that object in the shape its callback expects. update chains
 * the requests: it finds the location for the stored coordinates and saves its key, then starts
 * the current-conditions and 10-day forecast requests side by side. Their callbacks do nothing, so
 * their only effect is the cache write inside get.
 */
package api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calsalin.weather.R;
import com.calsalin.weather.bean.currentconditions.CurrentCondition;
import com.calsalin.weather.bean.forecasts.Forecast;
import com.calsalin.weather.bean.locations.Location;
import com.calsalin.weather.util.DatabaseHelper;
import com.calsalin.weather.util.Logger;
import com.calsalin.weather.util.PreferenceStore;
import com.calsalin.weather.util.WeatherDao;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Client of the weather server, at the weather_server_url setting: the location at given
 * coordinates, its current conditions and its daily forecast. Each answer is kept in the weather
 * cache (WeatherDao) and handed to the callback on the main thread; a failed call hands on null.
 */
public class WeatherApi {

    private static final String TAG = WeatherApi.class.getSimpleName();
    private static final Gson GSON = new Gson();

    /**
     * Created lazily in getInstance under the class lock, and built on the application context.
     */
    private static WeatherApi instance;

    private final Context context;
    /**
     * One OkHttp client shared by every request of this class.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so answers arrive where views may be touched.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The list is raw, and it is null whenever the request or its parsing failed.
     */
    public interface LocationCallback {
        void onResult(List objects);
    }

    public interface ForecastCallback {
        void onResult(Object o);
    }

    /**
     * Internal link between get and the public callbacks: it receives the parsed object, or null.
     */
    private interface Answer {
        void onResult(Object parsed);
    }

    private WeatherApi(Context context) {
        this.context = context;
    }

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static synchronized WeatherApi getInstance(Context context) {
        if (instance == null) {
            instance = new WeatherApi(context.getApplicationContext());
        }
        return instance;
    }

    /** Hands on a list of the one Location. */
    public void getLocationByGeo(String latitude, String longitude, final LocationCallback callback) {
        get("locations/v1/cities/geoposition/search?q=" + latitude + "," + longitude, DatabaseHelper.LOCATION, Location.class, new Answer() {
            @Override
            public void onResult(Object parsed) {
                // The server answers with a single Location, which is wrapped in a one-element
                // list. A null result stays null so the caller can tell that the request failed.
                callback.onResult(parsed == null ? null : Collections.singletonList(parsed));
            }
        });
    }

    /** Hands on a list of CurrentCondition. */
    public void getCurrentConditions(String key, final LocationCallback callback) {
        get("currentconditions/v1/" + key, DatabaseHelper.WEATHER, CurrentCondition[].class, new Answer() {
            @Override
            public void onResult(Object parsed) {
                // This endpoint answers with a JSON array, parsed as CurrentCondition[] and handed
                // on as a fixed-size list view of it.
                callback.onResult(parsed == null ? null : Arrays.asList((CurrentCondition[]) parsed));
            }
        });
    }

    /** Hands on the Forecast of the given number of days. */
    public void getDailyForecasts(String key, String days, final ForecastCallback callback) {
        get("forecasts/v1/daily/" + days + "day/" + key, DatabaseHelper.FORECAST, Forecast.class, new Answer() {
            @Override
            public void onResult(Object parsed) {
                // The parsed Forecast, or null, is passed through unchanged.
                callback.onResult(parsed);
            }
        });
    }

    /** Refreshes the cache for the stored coordinates: location, current conditions and a 10-day forecast. */
    public void update() {
        String latitude = PreferenceStore.getLatitude(context);
        String longitude = PreferenceStore.getLongitude(context);
        // Without both stored coordinates nothing is requested and the cache is left as it is.
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            return;
        }
        getLocationByGeo(latitude, longitude, new LocationCallback() {
            @Override
            public void onResult(List locations) {
                // A null list means the location lookup failed, and then neither follow-up request
                // is made.
                if (locations != null) {
                    // getLocationByGeo always hands on a list of exactly one element, so index 0
                    // is the location.
                    String key = ((Location) locations.get(0)).getKey();
                    // The key is saved before the follow-up requests start.
                    PreferenceStore.saveLocationKey(context, key);
                    getCurrentConditions(key, new LocationCallback() {
                        @Override
                        public void onResult(List objects) {
                        }
                    });
                    // "10" builds the path forecasts/v1/daily/10day/ followed by the key.
                    getDailyForecasts(key, "10", new ForecastCallback() {
                        @Override
                        public void onResult(Object o) {
                        }
                    });
                }
            }
        });
    }

    private void get(String path, final String table, final Class<?> type, final Answer answer) {
        // The path has no leading slash, so the weather_server_url string itself must end with
        // one.
        Request request = new Request.Builder().url(context.getString(R.string.weather_server_url) + path).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed connection is logged and reported as null.
                Logger.error(TAG, "weather server: " + e);
                deliver(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json;
                try {
                    // The body is read whatever the status. A read that breaks off is handled like
                    // a failed connection.
                    json = response.body().string();
                } catch (IOException e) {
                    Logger.error(TAG, "weather server: " + e);
                    deliver(null);
                    return;
                }
                Object parsed = null;
                try {
                    // A non-2xx status gives null even when the body is valid JSON. Gson also
                    // returns null for an empty body.
                    parsed = response.isSuccessful() ? GSON.fromJson(json, type) : null;
                } catch (JsonParseException e) {
                    Logger.error(TAG, "weather server: " + e);
                }
                // Only answers that parsed are cached, and it is the raw JSON text, not the
                // object, that gets stored.
                if (parsed != null) {
                    WeatherDao.save(DatabaseHelper.getInstance(context).getWritableDatabase(), table, json);
                }
                deliver(parsed);
            }

            private void deliver(final Object parsed) {
                // The failure path and both exits of onResponse each call deliver once, and
                // posting it keeps answer running on the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        answer.onResult(parsed);
                    }
                });
            }
        });
    }
}
