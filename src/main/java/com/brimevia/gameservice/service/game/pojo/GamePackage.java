/*
 * Gson-mapped user package entry: property id, apply type, remaining time, expiry timestamp and
 * item count. The two time fields are long and the count is an int.
 */
package com.brimevia.gameservice.service.game.pojo;

import com.google.gson.annotations.SerializedName;

public class GamePackage  {

    @SerializedName("property_id")
    public String propertyId;

    @SerializedName("apply_type")
    public String applyType;

    @SerializedName("remain_time")
    public long remainTime;

    @SerializedName("expired_timestamp")
    public long expiredTimestamp;

    @SerializedName("item_count")
    public int itemCount;
}
