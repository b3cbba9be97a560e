/*
 * Sign-in request body that fills itself from DeviceInfoUtil when constructed. The device, login
 * and user sections are created by field initializers and then populated in the constructor. A new
 * instance is therefore complete except for the advertising ID.
 */
package com.brimevia.gameservice.service.user.request;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.common.util.DeviceInfoUtil;
import com.brimevia.gameservice.network.GamePlayRequest;
import com.brimevia.gameservice.service.user.pojo.DeviceInfo;
import com.brimevia.gameservice.service.user.pojo.LoginInfo;
import com.brimevia.gameservice.service.user.pojo.User;

public class SignInRequest extends GamePlayRequest {

    @SerializedName("login_info")
    public LoginInfo loginInfo = new LoginInfo();

    @SerializedName("user")
    public User user = new User();

    @SerializedName("device_info")
    public DeviceInfo deviceInfo = new DeviceInfo();

    /**
     * The game identifiers are sent as one comma-separated string, not as a JSON array.
     */
    @SerializedName("game_id_list")
    public String gameIdList = "Scratch,FreeChest,LuckyDraw,ClassicLuckySpin,QuickHit,Slots";

    public SignInRequest() {

        // Sets the inherited action field after GamePlayRequest's no-arg constructor has run.
        action = "sign_in";

        // Left null here; UserService.signIn fills it from an AdvertiseIdSource before the request
        // is sent.
        deviceInfo.advertiseId = null;
        deviceInfo.deviceId = DeviceInfoUtil.getDeviceId();
        // The boolean is sent as the string "YES" or "NO".
        deviceInfo.needWuPower = DeviceInfoUtil.isNeedWuPower() ? "YES" : "NO";
        // OS type and version are joined with a space; for example, "Android" and "13" give
        // "Android 13".
        deviceInfo.osTypeVersion = DeviceInfoUtil.getOsType() + " " + DeviceInfoUtil.getOsVersion();
        deviceInfo.deviceModel = DeviceInfoUtil.getDeviceModel();

        loginInfo.carrier = DeviceInfoUtil.getCarrier();
        loginInfo.deviceId = DeviceInfoUtil.getDeviceId();
        loginInfo.networkConfig = DeviceInfoUtil.getNetworkConfig();

        user.countryCode = DeviceInfoUtil.getCountryCode();
        // The name is the device ID plus a fixed suffix; for example, device ID "abc" gives
        // "abc_com.example.gameservice".
        user.name = DeviceInfoUtil.getDeviceId() + "_com.example.gameservice";
        user.timezone = DeviceInfoUtil.getTimezone();
    }

}
