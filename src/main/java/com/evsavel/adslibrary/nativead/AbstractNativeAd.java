/*
 * Defines the contract each network-specific native ad implements: a caller sets listeners, calls
 * load, waits for LoadListener to report the outcome, then reads the ad's texts and image URLs,
 * binds a view through registerView and finally calls destroy. The package-private fields declared
 * here are filled in by subclasses and by setExtra, and are read back by subclass getters and
 * callbacks.
 */
package com.evsavel.adslibrary.nativead;

import android.view.View;

import com.evsavel.adslibrary.AdsPlatform;

import java.util.List;

public abstract class AbstractNativeAd {

    LoadListener listener;
    ClickListener clickListener;
    String placementId;
    String extra;

    public interface LoadListener {
        void onAdLoaded(AbstractNativeAd ad);
        void onAdFailed(AbstractNativeAd ad);
    }

    public interface ClickListener {
        void onClick();
    }

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    public void setClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    public void setExtra(String str) {
        this.extra = str;
    }

    public abstract void load(String str);

    public abstract void registerView(View view, List<View> list);

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getIconUrl();

    public abstract String getImageUrl();

    public abstract View getMediaView();

    public abstract String getPlacementId();

    public abstract String getExtra();

    public abstract String getCallToAction();

    public abstract AdsPlatform getPlatform();

    public abstract void destroy();
}
