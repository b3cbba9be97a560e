/*
 * Builds the user identifiers that the offer walls hand to their SDKs, and the random strings used
 * for one-off ids. The two key builders join the configured prefix, advertising id,
 * limit-ad-tracking flag, device id and app version. The full key separates the flag from the
 * device id with "|0|", while the short key inserts a bare "0". generateUserId instead combines
 * the prefix with two random five-character parts, so it differs on every call.
 */
package com.evsavel.adslibrary.offerwall;

import com.brimevia.gameservice.common.app.AppInfo;
import com.brimevia.gameservice.common.util.DeviceInfoUtil;

public class OfferWallUtils {


    static String buildFullUserKey() {
        // The boxed Integer prints as 1 or 0 in the concatenation. For example, prefix "p",
        // advertising id "A", no limit, device "D" and version "1.2" give "p-A-0|0|D-1.2".
        Integer limitAdTrackingEnabled = (DeviceInfoUtil.isLimitAdTrackingEnabled() ? 1 : 0);

        return OfferWallConfig.userIdPrefix + "-" +
                DeviceInfoUtil.getAdvertisingId() + "-" +
                limitAdTrackingEnabled + "|0|" +
                DeviceInfoUtil.getDeviceId() + "-" +
                AppInfo.getInstance().getAppVersion();
    }

    /**
     * Same layout as buildFullUserKey, with the caller's prefix in place of the configured one.
     */
    public static String buildUserKeyWithPrefix(String prefix) {
        Integer limitAdTrackingEnabled = (DeviceInfoUtil.isLimitAdTrackingEnabled() ? 1 : 0);

        return prefix + "-" +
                DeviceInfoUtil.getAdvertisingId() + "-" +
                limitAdTrackingEnabled + "|0|" +
                DeviceInfoUtil.getDeviceId() + "-" +
                AppInfo.getInstance().getAppVersion();
    }

    static String buildShortUserKey() {
        Integer limitAdTrackingEnabled = (DeviceInfoUtil.isLimitAdTrackingEnabled() ? 1 : 0);

        // With the same inputs as above this gives "p-A-00D-1.2": the flag and the literal "0" run
        // straight into the device id.
        return OfferWallConfig.userIdPrefix + "-" +
                DeviceInfoUtil.getAdvertisingId() + "-" +
                limitAdTrackingEnabled +
                "0" +
                DeviceInfoUtil.getDeviceId() + "-" +
                AppInfo.getInstance().getAppVersion();
    }

    static String generateUserId() {
        String random = randomString(false, 5);
        String random1 = randomString(false, 5);

        // Result shape: prefix "p" and version "1.2" give "p-", five random characters, "-", five
        // more, then "-1.2".
        return OfferWallConfig.userIdPrefix + "-" + random + "-" + random1 + "-" + AppInfo.getInstance().getAppVersion();
    }

    // Draws new values until one contains at least two digits.
    public static String randomString(boolean numberOnly, int keyLength) {
        String charset;
        Boolean metRequirements;

        if (numberOnly) {
            charset = "1234567890";
        } else {
            // The letters omit l and o, leaving 34 characters in all, so indices run from 0 to 33.
            charset = "1234567890abcdefghijkmnpqrstuvwxyz";
        }

        do {
            String randomValue = "";
            int numberCount = 0;

            for (int i = 0; i < keyLength; i++) {
                // Math.random stays below 1, so the index stays inside the charset; for example,
                // 0.5 × 34 = 17 picks 'h'.
                int random = (int) Math.floor(Math.random() * charset.length());
                char ch = charset.charAt(random);
                if ('0' <= ch && ch <= '9') {
                    numberCount++;
                }
                randomValue += charset.charAt(random);
            }
            // keyLength must be at least 2, because fewer characters can never contain two digits
            // and the loop would not end. With numberOnly, every draw passes on the first try.
            metRequirements = (numberCount >= 2);

            if (metRequirements) {
                return randomValue;
            }
        } while (!metRequirements);

        return "";
    }
}
