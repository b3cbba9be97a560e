/* Stand-in for Facebook Account Kit (a phone sign-in service, not rebuilt): the outcome of the
 * phone login screen, a token with its account or an error; a result with neither was cancelled. */
package com.facebook.accountkit;

import java.io.Serializable;

public class AccountKitLoginResult implements Serializable {

    public static final String EXTRA_RESULT = "com.facebook.accountkit.login_result";

    private final String accessToken;
    final Account account;
    private final AccountKitError error;

    public AccountKitLoginResult(String accessToken, Account account, AccountKitError error) {
        this.accessToken = accessToken;
        this.account = account;
        this.error = error;
    }

    public boolean wasCancelled() {
        return accessToken == null && error == null;
    }

    public AccountKitError getError() {
        return error;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
