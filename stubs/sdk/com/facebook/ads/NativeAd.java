/* Stand-in for Facebook Audience Network (not served by any registry): a native ad for one
 * placement. loadAd "loads" a local ad for the placement, without network, and reports to the
 * listener on the main thread; an empty placement id fails. The loaded ad's title and body name
 * the placement; it has no images. Registered views report clicks to the listener, and the
 * registration reports the impression. Also carried by a Mobvista campaign and handed to the
 * AdChoicesView. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeAd implements Ad {

    private final Context context;
    private final String placementId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<View> registeredViews = new ArrayList<View>();
    private AdListener adListener;
    private boolean loaded;

    public NativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void loadAd() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    loaded = false;
                    if (adListener != null) {
                        adListener.onError(NativeAd.this, new AdError(1001, "No fill"));
                    }
                    return;
                }
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    /** The content getters return null until the ad has loaded, as the real SDK does. */
    public String getAdTitle() {
        return loaded ? "Ad " + placementId : null;
    }

    public String getAdBody() {
        return loaded ? "Local Audience Network ad for " + placementId : null;
    }

    /** The local ad has no icon. */
    public Image getAdIcon() {
        return null;
    }

    /** The local ad has no cover image. */
    public Image getAdCoverImage() {
        return null;
    }

    public String getAdCallToAction() {
        return loaded ? "Install" : null;
    }

    /**
     * Makes each view of the list report clicks (the view itself when the list is null or empty)
     * and reports the impression. An ad that has not loaded registers nothing.
     */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
        if (!loaded || view == null) {
            return;
        }
        List<View> views = new ArrayList<View>();
        if (clickableViews == null || clickableViews.isEmpty()) {
            views.add(view);
        } else {
            views.addAll(clickableViews);
        }
        for (View clickable : views) {
            if (clickable == null) {
                continue;
            }
            clickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adListener != null) {
                        adListener.onAdClicked(NativeAd.this);
                    }
                }
            });
            registeredViews.add(clickable);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onLoggingImpression(NativeAd.this);
                }
            }
        });
    }

    /** Takes the click listeners off the registered views. */
    public void unregisterView() {
        for (View view : registeredViews) {
            view.setOnClickListener(null);
        }
        registeredViews.clear();
    }

    /** An image of the ad, by its address. */
    public static class Image {

        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
