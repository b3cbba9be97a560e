/*
 * Sign-in response holding the game configuration, full user info and remote configuration, each
 * bound to its JSON key. Missing keys leave the matching field null, and ExtendedSignInResponse
 * inherits this mapping.
 */
package com.brimevia.gameservice.service.user.response;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.service.game.pojo.GameConfig;
import com.brimevia.gameservice.service.user.pojo.FullyUserInfo;
import com.brimevia.gameservice.service.user.pojo.RemoteConfig;

public class SignInResponse {

    @SerializedName("game_info")
    public GameConfig gameInfo;

    @SerializedName("user")
    public FullyUserInfo user;

    @SerializedName("remote_config")
    public RemoteConfig remoteConfig;
}
