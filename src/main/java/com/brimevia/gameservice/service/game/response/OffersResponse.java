/*
 * Response splitting offers into three lists by JSON key: data becomes featured offers, game
 * becomes server game offers, and application becomes app offers. Any missing key leaves its list
 * null.
 */
package com.brimevia.gameservice.service.game.response;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.service.game.pojo.AppOffer;
import com.brimevia.gameservice.service.game.pojo.FeaturedOffer;
import com.brimevia.gameservice.service.game.pojo.GameOfferViaServer;

import java.util.List;

public class OffersResponse {
    @SerializedName("data")
    public List<FeaturedOffer> featuredOffers;

    @SerializedName("game")
    public List<GameOfferViaServer> gameOffers;

    @SerializedName("application")
    public List<AppOffer> appOffers;
}
