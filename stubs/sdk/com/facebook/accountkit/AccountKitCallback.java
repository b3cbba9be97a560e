/* Stand-in for Facebook Account Kit (a phone sign-in service, not rebuilt): the answer to a
 * request. */
package com.facebook.accountkit;

public interface AccountKitCallback<RESULT> {
    void onSuccess(RESULT result);

    void onError(AccountKitError error);
}
