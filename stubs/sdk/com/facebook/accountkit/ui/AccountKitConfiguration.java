/* Stand-in for Facebook Account Kit (a phone sign-in service, not rebuilt): what the login screen
 * is asked for. The stand-in's phone login reads the device's phone state for its number and
 * reads no SMS, which the configuration tells the app so that it asks for those permissions only. */
package com.facebook.accountkit.ui;

import java.io.Serializable;

public class AccountKitConfiguration implements Serializable {

    private final LoginType loginType;

    private AccountKitConfiguration(LoginType loginType) {
        this.loginType = loginType;
    }

    public boolean isReceiveSMSEnabled() {
        return false;
    }

    public boolean isReadPhoneStateEnabled() {
        return loginType == LoginType.PHONE;
    }

    public static class AccountKitConfigurationBuilder {

        private final LoginType loginType;

        /** The login answers with a token, the only response type there is. */
        public AccountKitConfigurationBuilder(LoginType loginType, AccountKitActivity.ResponseType responseType) {
            this.loginType = loginType;
        }

        public AccountKitConfiguration build() {
            return new AccountKitConfiguration(loginType);
        }
    }
}
