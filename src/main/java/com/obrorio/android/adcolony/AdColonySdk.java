package com.obrorio.android.adcolony;

import android.app.Activity;

import com.obrorio.android.AdColonyListener;

/**
 * The SDK's wrapper around AdColony. The AdColony SDK is not in this app, so the wrapper reports
 * it unavailable and the rest does nothing.
 */
public final class AdColonySdk {

    public AdColonySdk(Activity activity) {
    }

    public final boolean isAvailable() {
        return false;
    }

    public final void setListener(AdColonyListener listener) {
    }

    public final void setUserCustomId(String id) {
    }

    public final void onPause() {
    }

    public final void onResume(Activity activity) {
    }
}
