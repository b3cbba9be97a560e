/* Stand-in for the Google Mobile Ads SDK (not served by any registry): the loader of native
 * content ads for one ad unit. loadAd "loads" a local content ad for the unit, without network,
 * and hands it to the content ad listener on the main thread; an empty ad unit fails with
 * onAdFailedToLoad. The ad's headline and body name the unit; it has no logo and no images. A
 * click on the ad (see NativeContentAdView) reaches the AdListener's onAdClicked. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.ArrayList;
import java.util.List;

public class AdLoader {

    /** The code AdMob uses for a request it cannot serve, here a request without an ad unit. */
    private static final int ERROR_CODE_INVALID_REQUEST = 1;
    /** The code AdMob uses when it has no ad of a format the loader asked for. */
    private static final int ERROR_CODE_NO_FILL = 3;

    private final Context context;
    private final String adUnitId;
    private final NativeContentAd.OnContentAdLoadedListener contentAdListener;
    private final AdListener adListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AdLoader(Builder builder) {
        this.context = builder.context;
        this.adUnitId = builder.adUnitId;
        this.contentAdListener = builder.contentAdListener;
        this.adListener = builder.adListener;
    }

    public void loadAd(AdRequest request) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    reportFailure(ERROR_CODE_INVALID_REQUEST);
                    return;
                }
                if (contentAdListener == null) {
                    reportFailure(ERROR_CODE_NO_FILL);
                    return;
                }
                contentAdListener.onContentAdLoaded(new LocalContentAd(adUnitId, adListener));
            }
        });
    }

    private void reportFailure(int errorCode) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(errorCode);
        }
    }

    public static class Builder {

        private final Context context;
        private final String adUnitId;
        private NativeContentAd.OnContentAdLoadedListener contentAdListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            this.contentAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }

    /** The local content ad of an ad unit. */
    private static class LocalContentAd extends NativeContentAd {

        private final String adUnitId;
        private final AdListener adListener;

        LocalContentAd(String adUnitId, AdListener adListener) {
            this.adUnitId = adUnitId;
            this.adListener = adListener;
        }

        @Override
        public CharSequence getHeadline() {
            return "Ad " + adUnitId;
        }

        @Override
        public CharSequence getBody() {
            return "Local AdMob ad for " + adUnitId;
        }

        @Override
        public NativeAd.Image getLogo() {
            return null;
        }

        @Override
        public List<NativeAd.Image> getImages() {
            return new ArrayList<NativeAd.Image>();
        }

        @Override
        public CharSequence getCallToAction() {
            return "Install";
        }

        @Override
        public void performClick(Bundle clickData) {
            if (adListener != null) {
                adListener.onAdClicked();
            }
        }
    }
}
