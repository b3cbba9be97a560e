/*
 * Holds a user id, token and secret through getters and setters that store each value as given;
 * all three stay null until set.
 */
package com.tordalix.donaldcoins.model.bean;

public class Credentials {
    private String userId;
    private String token;
    private String secret;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
