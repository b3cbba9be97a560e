package com.obrorio.android.routing;

import com.obrorio.android.SessionDispatcher;

/**
 * Routes HyprMX rewards to the user's session. The HyprMX SDK is not in this app
 * (HyprMxSdk.isAvailable() is false), so there are none to route.
 */
public final class HyprMxRouter {

    public HyprMxRouter(SessionDispatcher session) {
    }
}
