/*
 * Gson-mapped offer quest amounts and an interval. All are plain ints that stay 0 when their key
 * is missing from the JSON.
 */
package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

public class OfferQuestMiscConfig {

    @SerializedName("interval")
    public int interval;

    @SerializedName("oq_front_amount")
    public int oqFrontAmount;

    @SerializedName("oq_end_amount")
    public int oqEndAmount;

    @SerializedName("self_offer_amount")
    public int selfOfferAmount;
}
