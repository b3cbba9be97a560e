package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * A card in a crane-machine hook, handed to the crane machine page.
 */
public class CardItem {

    @SerializedName("sku")
    public String sku;

    @SerializedName("name")
    public String name;

    @SerializedName("coins")
    public int coins;

    @SerializedName("country_code")
    public String countryCode;
}
