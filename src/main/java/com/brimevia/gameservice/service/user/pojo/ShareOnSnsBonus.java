/*
 * Gson-mapped follow links for the sns share bonus, one URL string per network, null when absent.
 */
package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

public class ShareOnSnsBonus {

    @SerializedName("facebook_follow_url")
    public String facebookFollowUrl;

    @SerializedName("instagram_follow_url")
    public String instagramFollowUrl;
}
