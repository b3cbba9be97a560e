/* Stand-in for the AppLovin SDK (not served by any registry): the ad service. loadNextAd "loads" a
 * local ad of the size asked, without network, keeps it ready for display and reports it to the
 * listener on the main thread. */
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.EnumMap;
import java.util.Map;

public class AppLovinAdService {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<AppLovinAdSize, AppLovinAd> readyAds =
            new EnumMap<AppLovinAdSize, AppLovinAd>(AppLovinAdSize.class);
    private int servedAds;

    AppLovinAdService() {
    }

    public void loadNextAd(final AppLovinAdSize size, final AppLovinAdLoadListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AppLovinAd ad = new LocalAd(size, ++servedAds);
                synchronized (readyAds) {
                    readyAds.put(size, ad);
                }
                if (listener != null) {
                    listener.adReceived(ad);
                }
            }
        });
    }

    /** Used by the stand-in's interstitial view: whether a loaded ad waits to be shown. */
    public boolean hasPreloadedAd(AppLovinAdSize size) {
        synchronized (readyAds) {
            return readyAds.containsKey(size);
        }
    }

    /** Used by the stand-in's interstitial view: takes the waiting ad, or null. */
    public AppLovinAd takePreloadedAd(AppLovinAdSize size) {
        synchronized (readyAds) {
            return readyAds.remove(size);
        }
    }

    private static class LocalAd implements AppLovinAd {

        private final AppLovinAdSize size;
        private final int number;

        LocalAd(AppLovinAdSize size, int number) {
            this.size = size;
            this.number = number;
        }

        @Override
        public String toString() {
            return "AppLovin " + size + " ad #" + number;
        }
    }
}
