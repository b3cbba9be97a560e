/*
 * Gson-mapped user profile: country code, display name and time zone id, each a string that stays
 * null when its key is absent.
 */
package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("country_code")
    public String countryCode;

    @SerializedName("name")
    public String name;

    /**
     * Time zone id, e.g. "America/New_York".
     */
    @SerializedName("timezone")
    public String timezone;
}
