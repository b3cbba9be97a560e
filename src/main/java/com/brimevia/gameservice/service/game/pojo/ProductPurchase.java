package com.brimevia.gameservice.service.game.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * An entry of GameProduct's purchase_methods: a way to pay ("coins" or "cash") and its price.
 */
public class ProductPurchase {

    @SerializedName("method")
    public String method;

    @SerializedName("price")
    public float price;
}
