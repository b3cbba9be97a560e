package com.obrorio.android.routing;

import android.app.Activity;

import com.obrorio.android.adcolony.AdColonySdk;
import com.obrorio.android.hyprmx.HyprMxSdk;
import com.obrorio.android.network.RequestClient;
import com.obrorio.android.storage.EventBus;

/**
 * Routes the events' video flows to the video SDKs it has been given; a null SDK is not there.
 */
public final class AdRouter {
    private AdColonySdk adColony;
    private HyprMxSdk hyprMx;

    public AdRouter(Activity activity, EventBus bus, RequestClient client) {
    }

    public final void setAdColony(AdColonySdk adColony) {
        this.adColony = adColony;
    }

    public final void setHyprMx(HyprMxSdk hyprMx) {
        this.hyprMx = hyprMx;
    }
}
