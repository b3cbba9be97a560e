/*
 * Device facts in the shape Gson writes to the server, each field under its snake_case key. Fields
 * left unset stay null.
 */
package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo {

    @SerializedName("advertise_id")
    public String advertiseId;

    @SerializedName("device_id")
    public String deviceId;

    /**
     * "YES" or "NO".
     */
    @SerializedName("need_wu_power")
    public String needWuPower;

    @SerializedName("os_type_version")
    public String osTypeVersion;

    @SerializedName("device_model")
    public String deviceModel;
}
