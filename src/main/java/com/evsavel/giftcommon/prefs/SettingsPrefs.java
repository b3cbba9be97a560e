/*
 * Static wrapper over one private SharedPreferences file named "SettingPref" that stores app
 * flags, counters and timestamps. init must run before any other call, because most accessors use
 * preferences directly and throw NullPointerException while it is null; only isRateUsShown and
 * getBoolean check for null and return false. Writes go through apply, so the disk write is queued
 * rather than finished when a setter returns.
 */
package com.evsavel.giftcommon.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

public class SettingsPrefs {

    private static Context appContext;

    /**
     * Public and mutable. ensurePreferences fills it only while it is null, so an instance
     * assigned from outside is kept.
     */
    public static SharedPreferences preferences = null;

    private static String umengCoinsAmountKey = "KEY_UMENG_CONIS_AMOUNT";
    private static String rateUsShownKey = "KEY_APP_RATE_US_SHOWED";
    private static String installTimeKey = "KEY_APP_INSTALL_TIME";
    private static String uploadCoinsNumKey = "KEY_UPLOAD_USER_COINS_NUM";
    private static String uploadCoinsTimeKey = "KEY_UPLOAD_USER_COINS_TIMETEMP";

    /**
     * Public keys that callers pass to setBoolean and getBoolean.
     */
    public static String inputReferralDialogKey = "key_input_referaal_dialog";
    public static String firstGuideShownKey = "key_first_guide_show";
    public static String secondGuideShownKey = "key_second_guide_show";
    public static String thirdGuideShownKey = "key_third_guide_show";
    private static String videoShownKey = "key_video_show";
    private static String scratchCountKey = "KEY_USER_SCRATCH_COUNT";
    private static String fokShownKey = "key_fok_show";

    /**
     * Keeps the application context rather than the one passed in, so an Activity given here is
     * not retained.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        ensurePreferences();
    }

    /**
     * Opens the file only once; later init calls keep the first instance.
     */
    private static void ensurePreferences() {
        if (preferences == null) {
            preferences = appContext.getSharedPreferences("SettingPref", Context.MODE_PRIVATE);
        }
    }

    public static void setPlayingMusic(boolean playing) {
        preferences.edit().putBoolean("is_playing_music", playing).apply();
    }

    public static boolean isPlayingMusic() {
        // Defaults to true when never set, so music counts as playing on a fresh install.
        return preferences.getBoolean("is_playing_music", true);
    }

    public static void setFirstSignIn(boolean value) {
        preferences.edit().putBoolean("is_first_sign_in", value).apply();
    }

    public static boolean isFirstSignIn() {
        // Reads true until setFirstSignIn(false) has been stored.
        return preferences.getBoolean("is_first_sign_in", true);
    }

    public static boolean isRemindFreeChest() {
        return preferences.getBoolean("is_remind_free_chest", true);
    }

    public static void setRemindFreeChest(boolean value) {
        preferences.edit().putBoolean("is_remind_free_chest", value).apply();
    }

    private static void saveInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    private static void saveLong(String key, long value) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putLong(key, value);
        edit.apply();
    }

    private static void saveBoolean(String key, boolean value) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }


    public static boolean isRateUsShown() {
        if (preferences != null) {
            return preferences.getBoolean(rateUsShownKey, false);
        }
        return false;
    }

    public static void setRateUsShown(boolean rateUsShown) {
        saveBoolean(rateUsShownKey, rateUsShown);
    }

    /**
     * Zero marks the time as absent, so the first call stores the current time and later calls do
     * nothing.
     */
    public static void saveInstallTimeIfAbsent() {
        long installTime = preferences.getLong(installTimeKey, 0);
        if (installTime == 0) {
            saveLong(installTimeKey, Calendar.getInstance().getTimeInMillis());
        }
    }

    /**
     * Returns 0 until saveInstallTimeIfAbsent has run.
     */
    public static long getInstallTime() {
        return preferences.getLong(installTimeKey, 0);
    }

    public static void saveCoinsUploadTime() {
        saveLong(uploadCoinsTimeKey, Calendar.getInstance().getTimeInMillis());
    }

    public static long getCoinsUploadTime() {
        return preferences.getLong(uploadCoinsTimeKey, 0);
    }

    /**
     * apply updates the in-memory value at once, so back-to-back calls on one thread store 1, 2, 3
     * starting from an absent key.
     */
    public static void incrementUploadCoinsNum() {
        int uploadCoinsNum = getUploadCoinsNum();
        uploadCoinsNum++;
        saveInt(uploadCoinsNumKey, uploadCoinsNum);
    }

    public static int getUploadCoinsNum() {
        return preferences.getInt(uploadCoinsNumKey, 0);
    }

    public static void setBoolean(String key, boolean value) {
        saveBoolean(key, value);
    }

    /**
     * Defaults to false for a missing key, and also when init has not run.
     */
    public static boolean getBoolean(String key) {
        if (preferences != null) {
            return preferences.getBoolean(key, false);
        }
        return false;
    }

    /**
     * Starts from 0 when the key is absent, so the first call stores 1.
     */
    public static void incrementFokShown() {
        int count = preferences.getInt(fokShownKey, 0);
        saveInt(fokShownKey, count + 1);
    }
}
