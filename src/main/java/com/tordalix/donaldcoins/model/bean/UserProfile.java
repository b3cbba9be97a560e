package com.tordalix.donaldcoins.model.bean;

/**
 * The signed-in Facebook profile, cached as JSON and sent to Unity as is.
 */
public class UserProfile {
    private String email;
    private String picUrl;
    private String firstName;

    public UserProfile(String email, String picUrl, String firstName) {
        this.email = email;
        this.picUrl = picUrl;
        this.firstName = firstName;
    }
}
