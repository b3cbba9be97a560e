/*
 * Base class shared by the offer walls. Each notification logs an analytics event under
 * "OfferWallNew" with the wall's name, then forwards to the listener set through setListener, if
 * there is one. Subclasses call these methods from their SDK callbacks and set offerWallName in
 * initOfferWall, which the constructor calls.
 */
package com.evsavel.adslibrary.offerwall;

import com.evsavel.giftcommon.analytics.Analytics;

public class OfferWallBase implements OfferWallListener {

    OfferWallName offerWallName;
    OfferWallListener listener;

    public OfferWallBase() {
        // Calls the overridable hook during construction, before subclass field initialisers and
        // constructor bodies run, so overrides may only set base fields such as offerWallName.
        initOfferWall();
    }

    protected void initOfferWall() {

    }

    @Override
    public void open() {
        // offerWallName must already have been set by initOfferWall, because every notification
        // calls name() on it first.
        Analytics.logEvent("OfferWallNew", offerWallName.name(), "openOfferWall");
        if (listener != null) {
            listener.open();
        }
    }

    @Override
    public void close() {
        Analytics.logEvent("OfferWallNew", offerWallName.name(), "closeOfferWall");
        if (listener != null) {
            listener.close();
        }
    }

    @Override
    public void openFailed() {
        Analytics.logEvent("OfferWallNew", offerWallName.name(), "openOfferWallFailure");
        if (listener != null) {
            listener.openFailed();
        }
    }

    @Override
    public void notAvailable() {
        Analytics.logEvent("OfferWallNew", offerWallName.name(), "offerWallIsNotAvailable");
        if (listener != null) {
            listener.notAvailable();
        }
    }

    @Override
    public void available() {
        Analytics.logEvent("OfferWallNew", offerWallName.name(), "offerWallIsAvailable");
        if (listener != null) {
            listener.available();
        }
    }

    @Override
    public void requestFailed() {
        Analytics.logEvent("OfferWallNew", offerWallName.name(), "requestFalieur");
        if (listener != null) {
            listener.requestFailed();
        }
    }

    /**
     * The listener is optional; with none set, notifications are only logged.
     */
    public void setListener(OfferWallListener l) {
        listener = l;
    }

    public enum OfferWallName {
        ADXMI,
        FYBER,
        NATIVEX,
        PERSONALY,
        SUPERSONIC,
        OBRORIO,
        TAPJOY,
        TAPRESEARCH,
        POLLFISH,
        IRONSOURCE
    }
}
