/*
 * Gson-mapped login details: carrier, device id and network config, each a string under a
 * snake_case JSON key.
 */
package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

public class LoginInfo {

    @SerializedName("carrier")
    public String carrier;

    @SerializedName("device_id")
    public String deviceId;

    @SerializedName("network_config")
    public String networkConfig;
}
