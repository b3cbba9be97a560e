/*
 * Gson-mapped order record: a name, a status string and a timestamp, each read under its matching
 * JSON key.
 */
package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

public class Order {

    @SerializedName("name")
    public String name;

    @SerializedName("status")
    public String status;

    /**
     * Milliseconds since the epoch.
     */
    @SerializedName("timestamp")
    public long timestamp;
}
