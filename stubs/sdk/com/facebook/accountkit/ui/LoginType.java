/* Stand-in for Facebook Account Kit (a phone sign-in service, not rebuilt): how the user signs in. */
package com.facebook.accountkit.ui;

public enum LoginType {
    PHONE
}
