/*
 * Gson-mapped winner record whose Java names differ from their JSON keys: prize_desc fills
 * contestTitle and picture_url fills winnerAvatar.
 */
package com.brimevia.gameservice.service.game.pojo;

import com.google.gson.annotations.SerializedName;

public class ContestWinnerItem {

    @SerializedName("picture_url")
    public String winnerAvatar;

    @SerializedName("name")
    public String winnerName;

    @SerializedName("winner_type")
    public String winnerType;

    @SerializedName("prize_desc")
    public String contestTitle;

    @SerializedName("timestamp")
    public long timestamp;
}
