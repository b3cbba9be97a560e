package com.tellevio.offerquest.duoffer;

import com.google.gson.annotations.SerializedName;

/**
 * The DU offers' config, read by Gson from the app's DuappOfferQuestConfig under the same keys.
 */
public class DuOfferConfig {

    @SerializedName("enable")
    public boolean enable;

    @SerializedName("placement_id")
    public String placementId;
}
