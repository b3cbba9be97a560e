/*
 * One crane hook: its price and the card items listed under card_list in JSON.
 */
package com.brimevia.gameservice.service.game.pojo;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.service.user.pojo.CardItem;

import java.util.List;

public class Hook {

    @SerializedName("card_list")
    public List<CardItem> cardItems;

    @SerializedName("hook_price")
    public int hookPrice;
}
