/*
 * Gson wrapper that binds the JSON "PropList" array to a list of PropInfo entries.
 */
package com.brimevia.gameservice.service.shop.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PropsObject {

    @SerializedName("PropList")
    public List<PropInfo> propInfos;
}
