/*
 * Gson-mapped special screen settings, the "special_config" block of UiParamsConfig: offer wall
 * tiles, token amount, line number, and a banner switch with its click action.
 */
package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpecialConfig {

    @SerializedName("special_offer_list")
    public List<UiParamsConfig.SpecialOfferwallConfig> mSpecialOfferList;

    @SerializedName("special_token_amount")
    public int mSpecialTokenAmount;

    @SerializedName("special_line_number")
    public int mSpecialLineNumber;

    @SerializedName("banner_enable")
    public boolean mBannerEnable;

    @SerializedName("banner_click_action")
    public String mBannerClickAction;
}
