/*
 * Static hooks called at each billing step (failure, purchase, consumption, subscription) that
 * gather the step's fields into a string map. Each body catches any Exception, so a call does not
 * throw one back into the billing callbacks.
 */
package com.fennozo.iaphelper.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class IapLogEvent {
    /**
     * The code is stored as text, and the error message is added only when a throwable is given;
     * appending "" turns a null message into the text null.
     */
    public static void LogFailed(Context context, String sku, int code, Throwable throwable) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("code", code + "");
            map.put("sku", sku);
            if (null != throwable) {
                map.put("error", throwable.getLocalizedMessage() + "");
            }
        } catch (Exception e) {
        }
    }

    public static void LogPurchased(Context context, String sku) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("sku", sku);
        } catch (Exception e) {
        }
    }

    public static void LogConsumed(Context context, String sku) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("sku", sku);
        } catch (Exception e) {
        }
    }

    public static void LogSubscribed(Context context, String sku) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("sku", sku);
        } catch (Exception e) {
        }
    }

}
