/*
 * Holds a user's age, nickname, avatar and email. Nickname and avatar have both a getter and a
 * setter, while email has only a setter and age only a getter.
 */
package com.tordalix.donaldcoins.model.bean;

public class Profile {
    private int age;
    private String nickname;
    private String avatar;
    private String email;

    public String getNickname() {
        return nickname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getAge() {
        return age;
    }
}
