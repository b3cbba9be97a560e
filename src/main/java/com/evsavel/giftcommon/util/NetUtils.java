/*
 * Network helpers: one replaces every character outside printable ASCII in a string with '?', and
 * the other reports whether the active network is connected.
 */
package com.evsavel.giftcommon.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import okio.Buffer;

public class NetUtils {

    /**
     * 将字符串中的非ASCII字符替换为 '?'
     */
    public static String sanitizeAscii(String url) {
        // Find the first non ASCII character.
        boolean isAllAscii = true;
        // Scans code points for the first one outside 0x20 to 0x7e. i stops at its index, or
        // reaches length when none is found. Control characters such as tab and newline count as
        // outside the range.
        int i = 0;
        int length = url.length();
        while (i < length) {
            int c = url.codePointAt(i);
            if (c > 0x1f && c < 0x7f) {
                i += Character.charCount(c);
            } else {
                isAllAscii = false;
                break;
            }
        }

        // No need to replace.
        if (isAllAscii) {
            return url;
        } else {
            Buffer buffer = new Buffer();
            buffer.writeUtf8(url, 0, i);
            for (; i < length; ) {
                int c = url.codePointAt(i);
                if (c > 0x1f && c < 0x7f) {
                    buffer.writeUtf8CodePoint(c);
                } else {
                    buffer.writeUtf8CodePoint('?');
                }
                i += Character.charCount(c);
            }
            return buffer.readUtf8();
        }
    }


    /**
     * True only when there is an active network that reports isConnected and is in state
     * CONNECTED. A null context, a missing service or no active network gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
}
