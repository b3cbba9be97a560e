/*
 * Gson-mapped product with its sku, its name, a description read from desc, and lists of purchase
 * methods and content entries.
 */
package com.brimevia.gameservice.service.game.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GameProduct {

    @SerializedName("purchase_methods")
    public List<ProductPurchase> purchaseMethods;

    @SerializedName("content")
    public List<ProductContent> contents;

    @SerializedName("sku")
    public String sku;

    @SerializedName("name")
    public String name;

    @SerializedName("desc")
    public String description;
}
