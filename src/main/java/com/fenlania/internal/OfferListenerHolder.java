/*
 * Process-wide singleton holding the one registered offer listener. Setting it again replaces the
 * previous listener, and the getter returns null until one is set.
 */
package com.fenlania.internal;

import com.fenlania.api.OfferListener;

public class OfferListenerHolder {

    private static final OfferListenerHolder holderInstance = new OfferListenerHolder();

    private OfferListener offerListener;

    public static OfferListenerHolder getInstance() {
        return holderInstance;
    }

    public void setOfferListener(OfferListener offerListener) {
        this.offerListener = offerListener;
    }

    public OfferListener getOfferListener() {
        return offerListener;
    }
}
