/*
 * Response holding the user's packages, one GamePackage per entry in user_package.
 */
package com.brimevia.gameservice.service.game.response;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.service.game.pojo.GamePackage;

import java.util.List;

public class UserPackageResponse  {

    @SerializedName("user_package")
    public List<GamePackage> userPackage;
}
