package com.brimevia.gameservice.service.game.request;

import com.brimevia.gameservice.network.BaseRequest;

/**
 * Adds no fields; the body holds only what BaseRequest itself carries.
 */
public class PlainRequest extends BaseRequest {

    public PlainRequest(String sku) {
        super(sku);
    }

    public PlainRequest() {
    }
}
