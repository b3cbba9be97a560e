package com.brimevia.gameservice.service.game.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the free-apps offer list.
 */
public class Offer {

    @SerializedName("picture")
    public String picture;

    @SerializedName("icon")
    public String icon;

    @SerializedName("title")
    public String title;

    /**
     * Star rating, e.g. 4.5.
     */
    @SerializedName("rating")
    public float rating;

    @SerializedName("action_text")
    public String actionText;

    @SerializedName("description")
    public String description;

    /**
     * Click URL, resolved through GameService.getRedirectUrl.
     */
    @SerializedName("url")
    public String url;
}
