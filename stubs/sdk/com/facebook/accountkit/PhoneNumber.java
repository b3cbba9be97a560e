/* Stand-in for Facebook Account Kit (a phone sign-in service, not rebuilt): the account's phone
 * number. a() is the number and b() the code of its country, under the obfuscated names its
 * callers use. */
package com.facebook.accountkit;

import java.io.Serializable;

public class PhoneNumber implements Serializable {

    private final String number;
    private final String countryCode;

    public PhoneNumber(String number, String countryCode) {
        this.number = number;
        this.countryCode = countryCode;
    }

    public String a() {
        return number;
    }

    public String b() {
        return countryCode;
    }
}
