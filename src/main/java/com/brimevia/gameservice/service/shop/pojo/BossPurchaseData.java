/*
 * Gson-mapped purchase payload whose string fields bind to the JSON keys named in their
 * annotations.
 */
package com.brimevia.gameservice.service.shop.pojo;

import com.google.gson.annotations.SerializedName;

public class BossPurchaseData {

    @SerializedName("data")
    public String data;

    @SerializedName("sec")
    public String sec;

    /**
     * Sandbox flag kept as a string; it holds "false" unless a caller or the JSON sets it.
     */
    @SerializedName("is_sandbox")
    public String isSandbox = "false";

    @SerializedName("udid")
    public String udid;
}
