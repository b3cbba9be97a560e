/*
 * Response holding the orders read from the orders JSON array.
 */
package com.brimevia.gameservice.service.game.response;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.service.user.pojo.Order;

import java.util.List;

public class OrdersResponse {
    @SerializedName("orders")
    public List<Order> orders;
}
