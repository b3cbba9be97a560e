/*
 * Runs a Facebook login for a DonaldActivity and reports the outcome back to it. startLogin
 * creates a FacebookLoginHelper and maps its success, error and cancel callbacks to analytics
 * events and to the activity's notifyLoginSuccess, notifyLoginError and retryLogin. The activity
 * must forward its onActivityResult here so the helper can finish the login, after which the
 * current token is bound to the account.
 */
package com.tordalix.donaldcoins.presenter.facebook;

import android.content.Intent;

import com.facebook.AccessToken;
import com.tordalix.donaldcoins.activity.game.DonaldActivity;
import com.tordalix.donaldcoins.common.login.FacebookLoginHelper;
import com.evsavel.giftcommon.analytics.Analytics;
import com.brimevia.gameservice.api.ActionCallback;
import com.brimevia.gameservice.network.ActionException;

public class FacebookLoginPresenter {

    private DonaldActivity activity;
    private FacebookLoginHelper facebookLogin;

    public FacebookLoginPresenter(DonaldActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call builds a new helper, replacing the one that onActivityResult forwards to. A cancel
     * leads to retryLogin rather than to the error path.
     */
    public void startLogin() {
        Analytics.logFacebookLogin("start", "contest_login");
        facebookLogin = new FacebookLoginHelper(activity);
        facebookLogin.setListener(new FacebookLoginHelper.LoginCallback() {
            @Override
            public void onLoginSuccess() {
                Analytics.logFacebookLogin("success", "contest_login");
                activity.notifyLoginSuccess();
            }

            @Override
            public void onLoginError() {
                Analytics.logFacebookLogin("error", "contest_login");
                activity.notifyLoginError();
            }

            @Override
            public void onLoginCancel() {
                Analytics.logFacebookLogin("cancel", "contest_login");
                activity.retryLogin();
            }
        });
        facebookLogin.login();
    }

    /**
     * Does nothing before startLogin has run. After the result is forwarded, a non-null current
     * access token has its token string bound to the account.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (facebookLogin != null) {
            facebookLogin.onActivityResult(requestCode, resultCode, data);
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if (accessToken != null) {
                // Both binding callbacks are empty, so the activity hears nothing about whether
                // binding succeeded or failed.
                facebookLogin.bindAccount(accessToken.getToken(), new ActionCallback<Object>() {
                    @Override
                    public void onSuccess(final Object instance) {

                    }

                    @Override
                    public void onFailure(final ActionException reason) {

                    }
                });
            }
        }
    }

}
