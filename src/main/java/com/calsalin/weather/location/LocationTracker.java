/*
 * Observable holder of location tracking state: a provider name, a connection state and a static
 * instance reference. Observers registered on the instance receive the Context that is passed to
 * broadcastUpdate.
 */
package com.calsalin.weather.location;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.Observable;

public class LocationTracker extends Observable {
    private static final String TAG = LocationTracker.class.getSimpleName();
    public static LocationTracker instance;

    /**
     * Created during class initialization, so it binds to the Looper of the thread that first
     * loads this class.
     */
    private static Handler handler = new Handler() {
        @Override
        public void dispatchMessage( Message msg ) {
            super.dispatchMessage( msg );
            if ( getInstance() != null && !TextUtils.isEmpty( getInstance().provider ) ) {
            }
        }
    };
    public String provider;
    public ConnectionState connectionState = ConnectionState.NOT_CONNECT;
    public static double PI = 3.1415926535897932384626;
    public static double EARTH_RADIUS = 6378245.0;
    public static double ECCENTRICITY_SQUARED = 0.00669342162296594323;


    /**
     * Returns the static field as stored and never creates an object, so the result is null until
     * instance is assigned.
     */
    public static LocationTracker getInstance() {
        return instance;
    }

    public void broadcastUpdate( Context context ) {
        // Observable notifies observers only after setChanged; without this line, no observer
        // would be notified.
        setChanged();
        notifyObservers( context );
    }

    public enum ConnectionState {
        NOT_CONNECT, TRYING_FIRST, LOW_POWER, NOT_TRACK
    }
}
