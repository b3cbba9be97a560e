/*
 * One coin balance change as Gson parses it: the amount, its reason, its time and the balance left
 * after it.
 */
package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

public class BalanceRecord {

    /**
     * Coins after the change.
     */
    @SerializedName("balance")
    public int balance;

    @SerializedName("change")
    public int change;

    @SerializedName("reason")
    public String reason;

    /**
     * Milliseconds since the epoch.
     */
    @SerializedName("timestamp")
    public long timestamp;
}
