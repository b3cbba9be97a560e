package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CardConfig {

    @SerializedName("redeem_url")
    public String redeemUrl;

    @SerializedName("card_url")
    public String cardUrl;

    @SerializedName("crane_machine_url")
    public String craneMachineUrl;

    /**
     * Handed unchanged to the gift card page, so it is kept as raw JSON.
     */
    @SerializedName("redeem_item")
    public JsonElement redeemItem;

    /**
     * Country codes offered by the country picker.
     */
    @SerializedName("country_list")
    public List<String> countryList;
}
