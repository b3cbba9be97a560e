/* Stand-in for Facebook Account Kit (a phone sign-in service, not rebuilt): the session of the
 * phone login. A login result read with loginResultWithIntent that carries a token becomes the
 * current session; the session is kept in memory for the process. getCurrentAccount answers on
 * the main thread. */
package com.facebook.accountkit;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public final class AccountKit {

    private static volatile String currentAccessToken;
    private static volatile Account currentAccount;

    private AccountKit() {
    }

    public static String getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void getCurrentAccount(final AccountKitCallback<Account> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Account account = currentAccount;
                if (account != null) {
                    callback.onSuccess(account);
                } else {
                    callback.onError(new AccountKitError(AccountKitError.NOT_LOGGED_IN, "Log in with your phone number first."));
                }
            }
        });
    }

    /** The result in the login screen's answer, or null when there is none (the login was left). */
    public static AccountKitLoginResult loginResultWithIntent(Intent data) {
        AccountKitLoginResult result = data == null ? null
                : (AccountKitLoginResult) data.getSerializableExtra(AccountKitLoginResult.EXTRA_RESULT);
        if (result != null && result.getAccessToken() != null) {
            currentAccessToken = result.getAccessToken();
            currentAccount = result.account;
        }
        return result;
    }
}
