/* Stand-in for the Facebook login SDK (a sign-in service, not rebuilt): the access token of a
 * login, for the local test user that the stand-in's login screen signs in. The current token is
 * kept in memory for the process. */
package com.facebook;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class AccessToken implements Serializable {

    private static volatile AccessToken currentAccessToken;

    private final String token;
    final String userId;
    final List<String> permissions;

    public AccessToken(String token, String userId, List<String> permissions) {
        this.token = token;
        this.userId = userId;
        this.permissions = new ArrayList<>(permissions);
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }
}
