package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoConfigs {

    @SerializedName("enable")
    public boolean enable;

    @SerializedName("need_retation_ads")
    public boolean needRetationAds;

    @SerializedName("need_show_game_wall")
    public boolean needShowGameWall;

    /**
     * One entry per video network, named after VideoSandwich.VideoName.
     */
    @SerializedName("rc_ad_list")
    public List<RCAd> rcAdList;

    /**
     * Returns the first entry of rcAdList whose name equals the given name, or null.
     */
    public RCAd getIntersitialAdByName(String name) {
        if (rcAdList == null || name == null) {
            return null;
        }
        for (RCAd ad : rcAdList) {
            if (ad != null && name.equals(ad.name)) {
                return ad;
            }
        }
        return null;
    }
}
