/*
 * Gson wrapper whose ads field holds the JSON "ads_list" array.
 */
package com.evsavel.adslibrary.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NativeAdList {
    @SerializedName("ads_list")
    public List<NativeAdItem> ads;
}
