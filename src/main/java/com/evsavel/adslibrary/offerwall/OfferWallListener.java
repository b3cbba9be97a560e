package com.evsavel.adslibrary.offerwall;

/**
 * Follows an offer wall: whether it has offers, and when it opens or closes.
 */
public interface OfferWallListener {

    void open();

    void close();

    void openFailed();

    void notAvailable();

    void available();

    void requestFailed();
}
