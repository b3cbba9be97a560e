/* Stand-in for Facebook Account Kit (a phone sign-in service, not rebuilt): an error. a() is its
 * code and c() the message for the user, under the obfuscated names its callers use. */
package com.facebook.accountkit;

import java.io.Serializable;

public class AccountKitError implements Serializable {

    /** The login found no phone number on the device. */
    public static final int NO_PHONE_NUMBER = 1;
    /** No phone login has completed. */
    public static final int NOT_LOGGED_IN = 2;

    private final int code;
    private final String userFacingMessage;

    public AccountKitError(int code, String userFacingMessage) {
        this.code = code;
        this.userFacingMessage = userFacingMessage;
    }

    public int a() {
        return code;
    }

    public String c() {
        return userFacingMessage;
    }
}
