/*
 * Response for createOrder, carrying a FullyUserInfo under "user" and an Order under "order"; each
 * field is null if its key is missing.
 */
package com.brimevia.gameservice.service.user.response;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.service.user.pojo.FullyUserInfo;
import com.brimevia.gameservice.service.user.pojo.Order;

public class OrderResponse {

    @SerializedName("user")
    public FullyUserInfo user;

    @SerializedName("order")
    public Order order;
}
