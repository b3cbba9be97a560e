package com.evsavel.adslibrary.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.evsavel.adslibrary.AdsPlatform;

import java.util.List;

/**
 * No Altamob SDK is linked into the app, so its ads never load: every load reports a failure, and
 * the content getters return null. AppnextNativeAd, whose SDK is missing too, behaves the same.
 */
public class AltamobNativeAd extends AbstractNativeAd {

    public AltamobNativeAd(Context context, String placementId) {
    }

    @Override
    public void load(String placementId) {
        // Stored first so the failure is reported under this id.
        this.placementId = placementId;
        // Reported later on the main thread, as an SDK failure would be.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailed(AltamobNativeAd.this);
                }
            }
        });
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public View getMediaView() {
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
        return null;
    }

    @Override
    public AdsPlatform getPlatform() {
        return AdsPlatform.Altamob;
    }

    @Override
    public void registerView(View view, List<View> list) {
        // No ad ever loads, so there is nothing to register.
    }

    @Override
    public void destroy() {
    }
}
