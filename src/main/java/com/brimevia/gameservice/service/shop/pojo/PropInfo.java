/*
 * Gson model of one purchasable item, with its placement, product, price and ID bound to JSON
 * keys.
 */
package com.brimevia.gameservice.service.shop.pojo;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.service.game.pojo.GameProduct;

public class PropInfo {

    @SerializedName("place")
    public String place;

    @SerializedName("GameProduct")
    public GameProduct gameProduct;

    @SerializedName("price")
    public float price;

    @SerializedName("ProductId")
    public String propId;

    /**
     * Transient, so Gson neither writes nor reads it; it only holds a value set in code.
     */
    public transient String sku;
}
