/*
 * Applies a loose email shape check: non-empty, no spaces, exactly one "@", and "@" not as the
 * last character.
 */
package com.evsavel.giftcommon.util;

import android.text.TextUtils;

public class EmailValidator {

    public static boolean isValidEmail(String mail) {
        if (TextUtils.isEmpty(mail) || mail.contains(" ") || !mail.contains("@")
                || mail.indexOf("@") == mail.length() - 1) {
            return false;
        }

        //检查"@"出现的次数(不能大于1)
        char[] chars = mail.toCharArray();
        int count = 0;
        for (char c : chars) {
            if (c == '@') {
                count++;
                if (count > 1) {
                    return false;
                }
            }
        }

        return true;
    }

}
