/*
 * Request pairing an order id with an email address; both fields are assigned after construction.
 */
package com.brimevia.gameservice.service.game.request;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.network.GamePlayRequest;

public class OrderEmailRequest extends GamePlayRequest {

    @SerializedName("order_id")
    public long orderId;

    @SerializedName("email")
    public String email;
}
