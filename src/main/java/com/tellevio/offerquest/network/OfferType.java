package com.tellevio.offerquest.network;

/**
 * Where an offer comes from: DUAPP offers are DU native ads shown as offers.
 */
public enum OfferType {
    DUAPP
}
