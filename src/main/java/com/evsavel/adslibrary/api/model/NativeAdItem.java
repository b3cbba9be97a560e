/*
 * Gson model of one native ad offer; each field maps a JSON key, such as desc to description.
 */
package com.evsavel.adslibrary.api.model;

import com.google.gson.annotations.SerializedName;

public class NativeAdItem {
    @SerializedName("icon")
    public String icon;

    @SerializedName("desc")
    public String description;

    @SerializedName("app_name")
    public String appName;

    @SerializedName("content")
    public String content;

    @SerializedName("picture_url")
    public String pictureUrl;
}
