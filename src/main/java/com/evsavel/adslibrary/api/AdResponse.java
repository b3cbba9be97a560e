/*
 * Gson body of the offer reply; its ad list sits under "data".
 */
package com.evsavel.adslibrary.api;

import com.google.gson.annotations.SerializedName;
import com.evsavel.adslibrary.api.model.NativeAdList;

public class AdResponse {
    @SerializedName("data")
    public NativeAdList data;
}
