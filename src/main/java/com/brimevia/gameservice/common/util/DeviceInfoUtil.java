/*
 * Static readers of device facts, all going through the context that AppInfo.init stored, so that
 * call must come first. Each value is read afresh on every call, except the advertising info,
 * which is cached in adInfo once a read succeeds. Most string readers give "" or a fallback value
 * instead of null. getExtraInfo joins several of them into one summary line.
 */
package com.brimevia.gameservice.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.brimevia.gameservice.common.app.AppInfo;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.File;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Facts about the device that the services send, read through the context given to AppInfo.
 */
public class DeviceInfoUtil {

    /**
     * Set only by a successful read in advertisingInfo; while it is null, each call tries the read
     * again.
     */
    private static AdvertisingIdClient.Info adInfo;

    /**
     * Null until AppInfo.init has run.
     */
    private static Context context() {
        return AppInfo.getInstance().getContext();
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing id becomes "".
        return id == null ? "" : id;
    }

    public static String getDeviceId() {
        return getAndroidId();
    }

    public static String getCountryCode() {
        TelephonyManager telephony = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephony == null ? null : telephony.getSimCountryIso();
        // When the SIM country is unavailable or empty, the default locale's country is used,
        // which may itself be empty.
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        // Uppercasing with Locale.US keeps the result independent of the device locale's casing
        // rules, so SIM "us" gives "US".
        return country.toUpperCase(Locale.US);
    }

    public static String getCountry() {
        return getCountryCode();
    }

    public static String getCarrier() {
        TelephonyManager telephony = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        // The operator name, or "" when there is no telephony service or no name.
        String carrier = telephony == null ? null : telephony.getNetworkOperatorName();
        return carrier == null ? "" : carrier;
    }

    public static String getNetworkConfig() {
        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        // "NONE" when there is no active network or it is not connected, otherwise the type name
        // such as "WIFI".
        return network == null || !network.isConnected() ? "NONE" : network.getTypeName();
    }

    public static String getOsType() {
        return "Android";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemVersion() {
        return getOsVersion();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getTimezone() {
        return TimeZone.getDefault().getID();
    }

    public static String getMacAddress() {
        try {
            // Any exception here, including a missing service or missing connection info, gives
            // "".
            WifiManager wifi = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Whether the system may stop the app in the background, so it needs to be let run.
     */
    public static boolean isNeedWuPower() {
        // The battery-optimization check needs API 23 (M); on older systems the method answers
        // false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        PowerManager power = (PowerManager) context().getSystemService(Context.POWER_SERVICE);
        // True when the app is not exempt from battery optimizations. A missing PowerManager gives
        // false.
        return power != null && !power.isIgnoringBatteryOptimizations(context().getPackageName());
    }

    public static boolean isRooted() {
        // Looks for an su file in four common binary folders and stops at the first one found.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/su/bin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * An install attribution names a real media source, not the organic status.
     */
    public static boolean isMediaSourceValid(String mediaSource) {
        // Null, empty and "organic" in any letter case all count as invalid.
        return !TextUtils.isEmpty(mediaSource) && !"organic".equalsIgnoreCase(mediaSource);
    }

    /**
     * Read once from the advertising id client; empty while it cannot be read, as on the main
     * thread.
     */
    public static String getAdvertisingId() {
        AdvertisingIdClient.Info info = advertisingInfo();
        return info == null ? "" : info.getId();
    }

    public static boolean isLimitAdTrackingEnabled() {
        AdvertisingIdClient.Info info = advertisingInfo();
        return info != null && info.isLimitAdTrackingEnabled();
    }

    /**
     * Synchronized so that concurrent callers do not both start the read.
     */
    private static synchronized AdvertisingIdClient.Info advertisingInfo() {
        if (adInfo == null) {
            try {
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context());
            } catch (Exception e) {
                // A failed read is not cached, so the next call tries again.
                return null;
            }
        }
        return adInfo;
    }

    public static String getExtraInfo() {
        // A line such as "Brand Model, Android 13, WIFI, US, rooted: false".
        return getBrand() + " " + getDeviceModel() + ", " + getOsType() + " " + getOsVersion()
                + ", " + getNetworkConfig() + ", " + getCountryCode() + ", rooted: " + isRooted();
    }
}
