/*
 * Response for refreshUserLevel, binding the "user" JSON object to a LevelUser.
 */
package com.brimevia.gameservice.service.user.response;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.service.user.pojo.LevelUser;

public class LevelResponse {

    @SerializedName("user")
    public LevelUser user;
}
