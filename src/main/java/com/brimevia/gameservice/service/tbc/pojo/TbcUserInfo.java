/*
 * Gson model of a user record. Coins, diamond, continuous check-in days and timezone are ints, so
 * any key missing from the JSON leaves that field at 0. The check-in update date stays a raw
 * string and is not parsed here. The other fields are strings that stay null when absent.
 */
package com.brimevia.gameservice.service.tbc.pojo;

import com.google.gson.annotations.SerializedName;

public class TbcUserInfo {

    @SerializedName("user_id")
    public String userId;

    @SerializedName("continuous_check_in_days")
    public int continuousCheckInDays;

    @SerializedName("name")
    public String name;

    @SerializedName("check_in_update_date")
    public String checkInUpdateDate;

    @SerializedName("email")
    public String email;

    @SerializedName("coins")
    public int coins;

    @SerializedName("ut")
    public String ut;

    @SerializedName("diamond")
    public int diamond;

    @SerializedName("country_code")
    public String countryCode;

    @SerializedName("paypal_email")
    public String paypalEmail;

    @SerializedName("timezone")
    public int timezone;
}
