/*
 * Gson response model mapping the "card_list" array to CardList objects; the field is null if the
 * key is missing.
 */
package com.brimevia.gameservice.service.user.response;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.service.user.pojo.CardList;

import java.util.List;

public class CardListResponse {

    @SerializedName("card_list")
    public List<CardList> cardList;
}
