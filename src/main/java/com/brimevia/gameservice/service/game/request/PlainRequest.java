package com.brimevia.gameservice.service.game.request;

import com.brimevia.gameservice.network.GamePlayRequest;

/**
 * Adds no fields; the body holds only what GamePlayRequest itself carries.
 */
public class PlainRequest extends GamePlayRequest {

    public PlainRequest(String sku) {
        super(sku);
    }

    public PlainRequest() {
    }
}
