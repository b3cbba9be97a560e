/*
 * Gson wrapper binding the "GamePackages" JSON array to GamePackage objects; the field name
 * matches the key exactly.
 */
package com.brimevia.gameservice.service.shop.pojo;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.service.game.pojo.GamePackage;

import java.util.List;

public class UserPackageObject {

    @SerializedName("GamePackages")
    public List<GamePackage> GamePackages;
}
