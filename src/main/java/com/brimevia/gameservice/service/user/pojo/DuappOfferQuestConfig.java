package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Copied by Gson into OfferQuest's DuOfferConfig, which must read the same keys.
 */
public class DuappOfferQuestConfig {

    @SerializedName("enable")
    public boolean enable;

    @SerializedName("placement_id")
    public String placementId;
}
