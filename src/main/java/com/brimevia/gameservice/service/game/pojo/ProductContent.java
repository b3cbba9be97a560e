package com.brimevia.gameservice.service.game.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * An entry of GameProduct's content: an item the product gives and how many.
 */
public class ProductContent {

    @SerializedName("property_id")
    public String propertyId;

    @SerializedName("item_count")
    public int itemCount;
}
