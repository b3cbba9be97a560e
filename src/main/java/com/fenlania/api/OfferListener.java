/*
 * Callbacks reporting that an offer was shown, dismissed, completed or failed.
 */
package com.fenlania.api;

public interface OfferListener {

    void onOfferShown();

    void onOfferDismissed();

    void onOfferCompleted();

    void onOfferFailed();
}
