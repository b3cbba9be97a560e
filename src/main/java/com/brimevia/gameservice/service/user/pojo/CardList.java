package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * An entry of the gift-card shelf, handed as it is to the redeem page.
 */
public class CardList {

    @SerializedName("sku")
    public String sku;

    @SerializedName("name")
    public String name;

    @SerializedName("coins")
    public int coins;

    @SerializedName("country_code")
    public String countryCode;
}
