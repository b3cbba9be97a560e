package com.brimevia.gameservice.service.game.pojo;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.service.user.pojo.BalanceRecord;
import com.brimevia.gameservice.service.user.pojo.Order;

/**
 * One news entry; either order or balanceRecord is set.
 */
public class Notification {

    /**
     * Milliseconds since the epoch.
     */
    @SerializedName("timestamp")
    public long timestamp;

    @SerializedName("order")
    public Order order;

    @SerializedName("balance_record")
    public BalanceRecord balanceRecord;
}
