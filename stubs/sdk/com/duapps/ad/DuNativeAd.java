/* Stand-in for the DU Ad SDK (not served by any registry): a native ad for one placement id.
 * load() "loads" a local ad for the placement, without network, and reports to the listener on
 * the main thread; a placement id of 0 or less fails. The loaded ad's title and description name
 * the placement; it has no images and is of the network's own type (1). A click on the registered
 * view reaches the click-processing callback and the listener. */
package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class DuNativeAd {

    /** The channel type of the network's own ads (2 is Facebook, 4 and 5 AdMob). */
    private static final int CHANNEL_TYPE_OWN = 1;
    /** The code DU uses when it has no ad for the placement. */
    private static final int ERROR_CODE_NO_FILL = 1001;

    private final Context context;
    private final int placementId;
    private final int cacheSize;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DuAdListener adListener;
    private DuClickCallback clickCallback;
    private boolean loaded;

    public DuNativeAd(Context context, int placementId) {
        this(context, placementId, 1);
    }

    public DuNativeAd(Context context, int placementId, int cacheSize) {
        this.context = context;
        this.placementId = placementId;
        this.cacheSize = cacheSize;
    }

    public void setMobulaAdListener(DuAdListener listener) {
        this.adListener = listener;
    }

    public void setClickCallback(DuClickCallback callback) {
        this.clickCallback = callback;
    }

    /** Makes the view report its clicks. An ad that has not loaded registers nothing. */
    public void registerViewForInteraction(View view) {
        if (!loaded || view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DuClickCallback callback = clickCallback;
                if (callback != null) {
                    callback.onPreClick();
                }
                if (adListener != null) {
                    adListener.onClick(DuNativeAd.this);
                }
                if (callback != null) {
                    callback.onPostClick();
                }
            }
        });
    }

    public void load() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (placementId <= 0) {
                    loaded = false;
                    if (adListener != null) {
                        adListener.onError(DuNativeAd.this, new AdError(ERROR_CODE_NO_FILL, "No fill"));
                    }
                    return;
                }
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded(DuNativeAd.this);
                }
            }
        });
    }

    /** The content getters return null until the ad has loaded. */
    public String getTitle() {
        return loaded ? "Ad " + placementId : null;
    }

    public String getShortDesc() {
        return loaded ? "Local DU ad for " + placementId : null;
    }

    /** The local ad has no icon. */
    public String getIconUrl() {
        return null;
    }

    /** The local ad has no image. */
    public String getImageUrl() {
        return null;
    }

    public String getCallToAction() {
        return loaded ? "Install" : null;
    }

    public int getAdChannelType() {
        return CHANNEL_TYPE_OWN;
    }

    /** No other network stands behind the local ad, so it is its own source. */
    public DuNativeAd getRealSource() {
        return this;
    }
}
