/*
 * Response listing friends, each with the invitee's country code, device model and a timestamp.
 */
package com.brimevia.gameservice.service.game.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FriendsResponse {
    @SerializedName("friends")
    public List<Friend> friends;


    /**
     * Non-static inner class, so each Friend instance keeps a hidden reference to its enclosing
     * FriendsResponse.
     */
    public class Friend {

        @SerializedName("invitee_country_code")
        public String inviteeCountryCode;

        @SerializedName("invitee_device_model")
        public String inviteeDeviceModel;

        @SerializedName("timestamp")
        public long timestamp;

    }
}
