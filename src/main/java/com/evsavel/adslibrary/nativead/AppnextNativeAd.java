package com.evsavel.adslibrary.nativead;

import android.content.Context;

import com.evsavel.adslibrary.AdsPlatform;

/**
 * No Appnext SDK is linked into the app either, so its ads fail to load like Altamob's.
 */
public class AppnextNativeAd extends AltamobNativeAd {

    public AppnextNativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    public AdsPlatform getPlatform() {
        return AdsPlatform.Appnext;
    }
}
