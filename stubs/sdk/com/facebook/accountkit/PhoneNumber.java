/* Stand-in for Facebook Account Kit (a phone sign-in service, not rebuilt): the account's phone
 * number and the code of its country. */
package com.facebook.accountkit;

import java.io.Serializable;

public class PhoneNumber implements Serializable {

    private final String number;
    private final String countryCode;

    public PhoneNumber(String number, String countryCode) {
        this.number = number;
        this.countryCode = countryCode;
    }

    public String getPhoneNumber() {
        return number;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
