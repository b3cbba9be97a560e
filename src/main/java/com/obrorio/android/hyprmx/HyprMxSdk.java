package com.obrorio.android.hyprmx;

import android.app.Activity;

import com.obrorio.android.HyprMxListener;

/**
 * The SDK's wrapper around HyprMX. The HyprMX SDK is not in this app, so the wrapper reports it
 * unavailable and the rest does nothing.
 */
public final class HyprMxSdk {

    public HyprMxSdk(Activity activity) {
    }

    public final boolean isAvailable() {
        return false;
    }

    public final void setListener(HyprMxListener listener) {
    }
}
