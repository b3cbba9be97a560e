/*
 * Gson body of a native ad request: by default it asks for image option "all", country "US" and a
 * count of zero.
 */
package com.evsavel.adslibrary.api;

import com.google.gson.annotations.SerializedName;

public class NativeAdRequest {
    @SerializedName("placement_id")
    public String placementId;

    @SerializedName("count")
    public int count = 0;

    @SerializedName("gaid")
    public String gaid;

    @SerializedName("image_option")
    public String imageOption = "all";

    @SerializedName("countryCode")
    public String countryCode = "US";
}
