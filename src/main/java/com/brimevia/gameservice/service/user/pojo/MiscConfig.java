/*
 * Gson-mapped "misc_config" block of RemoteConfig. It groups the donald, duapp offer quest and
 * offer quest settings with per-game big-win thresholds. Any block whose key is absent stays null,
 * so each one must be null-checked before use.
 */
package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class MiscConfig {

    @SerializedName("donald_config")
    public DonaldConfig donaldConfig;

    @SerializedName("duapp_offer_quest_config")
    public DuappOfferQuestConfig duappOfferQuestConfig;

    /**
     * Big-win thresholds keyed by game: "scratch", "donald", "spin", "slot".
     */
    @SerializedName("game_list")
    public Map<String, GameBigWinConfig> gameList;

    @SerializedName("offer_quest_misc_config")
    public OfferQuestMiscConfig offerQuestMiscConfig;
}
