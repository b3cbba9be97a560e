/*
 * Started service that records a position once and then ends. On each start it asks the
 * LocationManager for the last known fix of each enabled provider, stores the first fix found
 * through PreferenceStore.saveLocation, and stops itself. The static running flag is set in
 * onCreate and cleared in onDestroy.
 */
package com.calsalin.weather.location;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;

import com.calsalin.weather.util.Logger;
import com.calsalin.weather.util.PreferenceStore;

/**
 * The location service: keeps the device's last known coordinates (PreferenceStore) for the
 * weather page and pushes, then stops. running is true while it runs.
 */
public class LocationBase extends Service {

    private static final String TAG = LocationBase.class.getSimpleName();

    public static boolean running;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            // Providers are tried in the order getProviders returns them, and the break keeps only
            // the first non-null fix.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    PreferenceStore.saveLocation(this, String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
                    break;
                }
            }
        } catch (SecurityException e) {
            // Without location permission the stored coordinates stay as they were, and the
            // service still stops below.
            Logger.error(TAG, "no location permission");
        }
        // The service stops whether or not a fix was found. START_NOT_STICKY keeps the system from
        // restarting it after it is killed.
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }
}
