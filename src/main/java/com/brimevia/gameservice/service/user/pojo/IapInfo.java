package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * One in-app product; sku matches a shop GameProduct, productId is the store product id.
 */
public class IapInfo {

    @SerializedName("sku")
    public String sku;

    @SerializedName("product_id")
    public String productId;

    @SerializedName("price")
    public float price;

    @SerializedName("place")
    public String place;
}
