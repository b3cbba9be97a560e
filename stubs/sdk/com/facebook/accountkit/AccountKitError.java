/* Stand-in for Facebook Account Kit (a phone sign-in service, not rebuilt): an error, with its
 * code and the message for the user. */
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

    public int getErrorCode() {
        return code;
    }

    public String getUserFacingMessage() {
        return userFacingMessage;
    }
}
