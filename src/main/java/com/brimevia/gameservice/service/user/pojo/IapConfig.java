/*
 * Gson-mapped in-app purchase block: the IapInfo products listed under "iap_infos".
 */
package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IapConfig {

    @SerializedName("iap_infos")
    public List<IapInfo> iapInfos;
}
