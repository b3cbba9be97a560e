package com.brimevia.gameservice.service.user.request;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.common.util.DeviceInfo2;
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
     * Sent as one comma-separated string, not a JSON array.
     */
    @SerializedName("game_id_list")
    public String gameIdList = "Scratch,FreeChest,LuckyDraw,ClassicLuckySpin,QuickHit,Slots";

    public SignInRequest() {

        action = "sign_in";

        // Left null here; UserService.signIn fills it just before sending.
        deviceInfo.advertiseId = null;
        deviceInfo.deviceId = DeviceInfo2.getDeviceId();
        deviceInfo.needWuPower = DeviceInfo2.isNeedWuPower() ? "YES" : "NO";
        deviceInfo.osTypeVersion = DeviceInfo2.getOsType() + " " + DeviceInfo2.getOsVersion();
        deviceInfo.deviceModel = DeviceInfo2.getDeviceModel();

        loginInfo.carrier = DeviceInfo2.getCarrier();
        loginInfo.deviceId = DeviceInfo2.getDeviceId();
        loginInfo.networkConfig = DeviceInfo2.getNetworkConfig();

        user.countryCode = DeviceInfo2.getCountryCode();
        // Device id plus a fixed suffix, e.g. "abc123" gives "abc123_com.example.gameservice".
        user.name = DeviceInfo2.getDeviceId() + "_com.example.gameservice";
        user.timezone = DeviceInfo2.getTimezone();
    }

}
