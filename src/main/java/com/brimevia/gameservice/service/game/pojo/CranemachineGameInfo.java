/*
 * Gson-mapped crane machine parameters: level, hook price, guide flag, sku and country code. The
 * boolean isGuide maps to is_guide, and any absent key leaves zero, false or null.
 */
package com.brimevia.gameservice.service.game.pojo;

import com.google.gson.annotations.SerializedName;

public class CranemachineGameInfo {

    @SerializedName("game_level")
    public int gameLevel;

    @SerializedName("hook_price")
    public int hookPrice;

    @SerializedName("is_guide")
    public boolean isGuide;

    @SerializedName("sku")
    public String sku;

    @SerializedName("country_code")
    public String countryCode;
}
