/*
 * Profile-update body that wraps a SimpleUserInfo under "user". The initializer gives a non-null
 * default, which UserService.updateUser replaces with the caller's object.
 */
package com.brimevia.gameservice.service.user.request;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.network.GamePlayRequest;
import com.brimevia.gameservice.service.user.pojo.SimpleUserInfo;

public class UpdateUserRequest extends GamePlayRequest {

    @SerializedName("user")
    public SimpleUserInfo user = new SimpleUserInfo();

    public UpdateUserRequest(String action) {
        super(action);
    }
}
