package com.evsavel.adslibrary.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdChoicesView;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.evsavel.adslibrary.AdsPlatform;

import java.util.List;

/**
 * A DU native ad. DU placement ids are numbers: the placement is fixed at construction, and a
 * non-numeric one leaves no ad to load, so every load fails. The id passed to load is only what
 * getPlacementId reports.
 */
public class DuAppNativeAd extends AbstractNativeAd {

    /** The channel type of ads DU serves from Facebook, which carry an AdChoices view. */
    private static final int CHANNEL_TYPE_FACEBOOK = 2;

    private Context context;
    private DuNativeAd nativeAd;

    public DuAppNativeAd(Context context, String placementId) {
        this.context = context;
        try {
            nativeAd = new DuNativeAd(context, Integer.parseInt(String.valueOf(placementId).trim()));
        } catch (NumberFormatException e) {
            // nativeAd stays null (a null id included), and load reports the failure.
            Log.e("ReformedNativeAd", "DuApp : placement id is not a number: " + placementId);
        }
    }

    @Override
    public void load(String placementId) {
        // Stored first so it is reported with either result.
        this.placementId = placementId;
        if (nativeAd == null) {
            // Reported later on the main thread, as an SDK failure would be.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdFailed(DuAppNativeAd.this);
                    }
                }
            });
            return;
        }
        // Set again on every load, replacing the listener from the previous call.
        nativeAd.setMobulaAdListener(new DuAdListener() {
            @Override
            public void onError(DuNativeAd ad, AdError error) {
                Log.e("ReformedNativeAd", "DuApp : " + error);
                if (listener != null) {
                    listener.onAdFailed(DuAppNativeAd.this);
                }
            }

            @Override
            public void onClick(DuNativeAd ad) {
                if (clickListener != null) {
                    clickListener.onClick();
                }
            }

            @Override
            public void onAdLoaded(DuNativeAd ad) {
                if (listener != null) {
                    listener.onAdLoaded(DuAppNativeAd.this);
                    Log.e("nativeAd", "duapp_load");
                }
            }
        });
        nativeAd.load();
    }

    @Override
    public String getTitle() {
        // nativeAd is null for a non-numeric placement, so the content getters throw then.
        return nativeAd.getTitle();
    }

    @Override
    public String getDescription() {
        return nativeAd.getShortDesc();
    }

    @Override
    public String getIconUrl() {
        return nativeAd.getIconUrl();
    }

    @Override
    public String getImageUrl() {
        return nativeAd.getImageUrl();
    }

    @Override
    public View getMediaView() {
        // Only ads DU serves from Facebook come with an AdChoices view.
        if (nativeAd.getAdChannelType() == CHANNEL_TYPE_FACEBOOK) {
            return new DuAdChoicesView(context, nativeAd, true);
        }
        return null;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    @Override
    public String getCallToAction() {
        return nativeAd.getCallToAction();
    }

    @Override
    public AdsPlatform getPlatform() {
        return AdsPlatform.DuApp;
    }

    @Override
    public void registerView(View view, List<View> list) {
        // Only this view is registered. The list is ignored.
        nativeAd.registerViewForInteraction(view);
    }

    @Override
    public void destroy() {
    }
}
