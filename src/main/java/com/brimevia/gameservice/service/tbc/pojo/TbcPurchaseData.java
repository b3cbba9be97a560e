/*
 * Gson model of a purchase payload with string fields bound to JSON keys; unlike BossPurchaseData,
 * it adds product_content and leaves is_sandbox null unless set.
 */
package com.brimevia.gameservice.service.tbc.pojo;

import com.google.gson.annotations.SerializedName;

public class TbcPurchaseData {

    @SerializedName("data")
    public String data;

    @SerializedName("product_content")
    public String productContent;

    @SerializedName("sec")
    public String sec;

    @SerializedName("is_sandbox")
    public String isSandbox;

    @SerializedName("udid")
    public String udid;
}
