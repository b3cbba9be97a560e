/*
 * Base for network interstitial adapters: attach stores the activity weakly, keeps its application
 * context and then calls init, so subclasses can rely on context being set inside init. listener
 * receives load and display events.
 */
package com.evsavel.adslibrary.playable;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

public abstract class InterstitialAdapter {
    protected PlayableAdListener listener = null;
    protected WeakReference<Activity> activityRef = null;
    protected Context context = null;
    private String platformName = null;

    public InterstitialAdapter() {
    }

    public void setPlatformName(String name) {
        platformName = name;
    }
    public void setListener( PlayableAdListener listener ) {
        this.listener = listener;
    }

    public void attach( Activity activity ) {
        // A null activity leaves the adapter unattached and init uncalled.
        if( activity!=null ) {
            activityRef = new WeakReference<Activity>(activity);
            context = activity.getApplicationContext();
            init();
        }
    }

    abstract protected void init();
    abstract public void loadAd();
    abstract public boolean isReady();
    abstract protected void show();
}
