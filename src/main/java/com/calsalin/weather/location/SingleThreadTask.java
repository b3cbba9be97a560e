/*
 * AsyncTask base whose executeSerially runs the tasks of all subclasses one at a time, in
 * submission order, on one shared executor that is created lazily, from Honeycomb onward.
 */
package com.calsalin.weather.location;

import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class SingleThreadTask extends AsyncTask {
    private static ExecutorService executor;


    public void executeSerially( Object... params ) {
        if ( executor == null ) {
            executor = Executors.newSingleThreadExecutor();
        }
        // executeOnExecutor is not available before Honeycomb, so the plain execute call is used
        // there instead.
        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ) {
            super.execute( params );
        } else {
            super.executeOnExecutor( executor, params );
        }
    }
}
