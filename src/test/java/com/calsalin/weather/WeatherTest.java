/*
 * Runs the weather module under Robolectric with StandIn started as "device-weather". The tests
 * cover the weather page, the daily notification service, notification clicks and the boot
 * receiver. setUp resets the module's singletons and saves a default location, so each test begins
 * from a fresh application and the same place. The results appear later on the main looper, so the
 * tests poll with waitFor instead of asserting at once.
 */
package com.calsalin.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsalin.weather.notification.WeatherNotification;
import com.calsalin.weather.service.MessageService;
import com.calsalin.weather.util.DatabaseHelper;
import com.calsalin.weather.util.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import api.WeatherApi;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        app = StandIn.start("device-weather");
        // The module's singletons keep the application they were first made with; each test has a new one.
        for (Class<?> type : new Class<?>[]{WeatherApi.class, DatabaseHelper.class, WeatherNotification.class}) {
            // Each listed class must have a static field named exactly "instance"; otherwise
            // getDeclaredField throws and setUp fails.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // 40.71, -74.01 is the place whose weather assertShowsTheWeather expects.
        PreferenceStore.saveLocation(app, "40.71", "-74.01");
        // Kept so the posted notifications can be read through Robolectric's shadow.
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void pageShowsTheWeatherFromTheServerThenFromTheCacheWhenOffline() throws Exception {
        // Far north it snows: the page shows that condition's picture, not the cloudy one of the place below.
        PreferenceStore.saveLocation(app, "70.00", "20.00");
        Activity snowy = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        // The test treats the city text turning visible as the page having finished loading.
        waitFor(() -> snowy.findViewById(R.id.dap_weather_layout_city_tv).getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.snow, picture(snowy));
        // Back to the default place for the pages asserted below.
        PreferenceStore.saveLocation(app, "40.71", "-74.01");
        Activity online = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        waitFor(() -> online.findViewById(R.id.dap_weather_layout_city_tv).getVisibility() == View.VISIBLE);
        assertShowsTheWeather(online);

        // With no active network the device is offline, so this third page must show the same
        // weather without the server.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Asserted straight after setup, with no waitFor.
        assertShowsTheWeather(Robolectric.buildActivity(WeatherActivity.class).setup().get());
    }

    private void assertShowsTheWeather(Activity page) {
        // Latitude 40.71 shows as 40.71°N and longitude -74.01 as 74.01°W: the sign becomes the
        // hemisphere letter.
        assertEquals("40.71°N 74.01°W", ((TextView) page.findViewById(R.id.dap_weather_layout_city_tv)).getText().toString());
        assertEquals("42.1°", ((TextView) page.findViewById(R.id.dap_weather_layout_weather_temp_text_tv)).getText().toString());
        ViewGroup forecast = page.findViewById(R.id.dap_weather_layout_weather_listview);
        // The forecast list's first child is expected to hold six views.
        assertEquals(6, ((ViewGroup) forecast.getChildAt(0)).getChildCount());
        assertEquals(R.drawable.cloudy, picture(page));
    }

    /** The resource of the condition's picture the page shows. */
    private static int picture(Activity page) {
        ImageView icon = page.findViewById(R.id.dap_weather_layout_weather_icon_iv);
        // Robolectric's shadow records the resource a bitmap was decoded from, so the drawable id
        // can be compared directly.
        return shadowOf(((BitmapDrawable) icon.getDrawable()).getBitmap()).getCreatedFromResId();
    }

    @Test
    public void serviceInTheMorningPostsTodaysWeatherOnceADay() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // A time zone where it is now nine in the morning.
        TimeZone.setDefault(new SimpleTimeZone((int) (9 * 3600000L - System.currentTimeMillis() % 86400000L), "nine"));
        try {
            ServiceController<MessageService> service = Robolectric.buildService(MessageService.class).create().startCommand(0, 1);
            waitFor(() -> shadowOf(notifications).size() > 0);
            // Notification id 100; its RemoteViews are inflated so their texts can be read.
            View content = shadowOf(notifications).getNotification(100).contentView.apply(app, null);
            assertEquals("Cloudy", ((TextView) content.findViewById(R.id.dap_weather_notification_cloudy_tv)).getText().toString());
            assertEquals(app.getString(R.string.weather_notifaction_info),
                    ((TextView) content.findViewById(R.id.dap_weather_notification_info_tv)).getText().toString());

            notifications.cancelAll();
            service.destroy();
            // A second start on the same day must post nothing during five seconds of running the
            // looper.
            service = Robolectric.buildService(MessageService.class).create().startCommand(0, 2);
            long end = System.currentTimeMillis() + 5000;
            waitFor(() -> System.currentTimeMillis() > end);
            service.destroy();
            assertEquals(0, shadowOf(notifications).size());
        } finally {
            // Restored even when an assertion fails, since the default zone is shared with later
            // tests.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void notificationClickOpensTheWeatherPage() throws Exception {
        WeatherNotification.getInstance(app).push("1");
        waitFor(() -> shadowOf(notifications).size() > 0);
        Notification notification = shadowOf(notifications).getNotification(100);
        // The page opens only after the main looper runs, hence the idle below.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WeatherActivity.class.getName(), opened.getComponent().getClassName());
        // The push type "1" reaches the page under jumpExtraKey.
        assertEquals("1", opened.getStringExtra(WeatherActivity.jumpExtraKey));

        // Two pushes at once each keep their own type: the next day's is sent too.
        WeatherNotification.getInstance(app).push("3");
        WeatherNotification.getInstance(app).push("1");
        waitFor(() -> "1".equals(PreferenceStore.getNextDayPushState(app)));
    }

    @Test
    public void bootBroadcastStartsThePushService() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling lets the boot receiver run, and it must start MessageService.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MessageService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** Runs the main looper until done, for at most 20 seconds. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives poll TRUE when done and null otherwise.
        StandIn.poll(() -> done.getAsBoolean() ? Boolean.TRUE : null);
    }
}
