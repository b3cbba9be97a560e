/*
 * Order-creation body: GamePlayRequest's fields plus the product sku and country_code, filled in
 * by UserService.createOrder.
 */
package com.brimevia.gameservice.service.user.request;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.network.GamePlayRequest;

public class OrderRequest extends GamePlayRequest {

    @SerializedName("sku")
    public String sku;

    @SerializedName("country_code")
    public String countryCode;
}
