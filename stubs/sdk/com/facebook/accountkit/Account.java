/* Stand-in for Facebook Account Kit (a phone sign-in service, not rebuilt): the signed-in account. */
package com.facebook.accountkit;

import java.io.Serializable;

public class Account implements Serializable {

    private final PhoneNumber phoneNumber;

    public Account(PhoneNumber phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }
}
