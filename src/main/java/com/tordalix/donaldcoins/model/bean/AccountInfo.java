/*
 * Plain holder of an account's coin count, level, name and token, read and written through getters
 * and setters that store values unchecked; the ints start at zero and the strings at null.
 */
package com.tordalix.donaldcoins.model.bean;

public class AccountInfo {
    private int coins;
    private int level;
    private String name;
    private String token;

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
