/*
 * Asks the server for a single offer by its identifier, using GET because there is no body.
 */
package com.fenlania.internal.network.requests;

import android.net.Uri;

import com.fenlania.internal.network.RequestCallback;
import com.fenlania.internal.network.models.OfferSet;

/**
 * Loads one offer: its survey page.
 */
public class OfferRequest extends ApiRequest {

    public OfferRequest(OfferSet.Offer offer, RequestCallback callback) {
        // The path already carries a query, so ApiRequest appends the token with "&" rather than
        // "?".
        super("offer?offer_identifier=" + Uri.encode(offer.getIdentifier()), null, callback);
    }
}
