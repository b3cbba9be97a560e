/*
 * Gson-mapped "kiip_config" switch: a show flag and an interval count, which read false and 0 when
 * their keys are absent.
 */
package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

public class KiipConfig {

    @SerializedName("is_show_kiip")
    public boolean isShowKiip;

    @SerializedName("kiip_interval_number")
    public int kiipIntervalNumber;
}
