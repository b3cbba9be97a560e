/*
 * Gson response model mapping the "user_package" JSON array to GamePackage objects; the field
 * stays null if the key is absent.
 */
package com.brimevia.gameservice.service.shop.response;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.service.game.pojo.GamePackage;

import java.util.List;

public class UserPackageResponse {

    @SerializedName("user_package")
    public List<GamePackage> userPackages;
}
