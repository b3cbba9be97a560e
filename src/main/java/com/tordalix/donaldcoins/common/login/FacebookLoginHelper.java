/*
 * Runs a Facebook login and connects it to the game's user service. login() asks for the email and
 * public_profile permissions, and the host activity must forward onActivityResult so the
 * registered callback fires. On success, the Graph profile is fetched and posted on the event bus,
 * saved to shared preferences, and its email is sent to the user service. A loading dialog stays
 * up from login success until that update answers. bindAccount is separate and links a token to
 * the current user id.
 */
package com.tordalix.donaldcoins.common.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.tordalix.donaldcoins.DCApplication;
import com.tordalix.donaldcoins.model.bean.UserProfile;
import com.tordalix.donaldcoins.widget.dialog.BaseDialog;
import com.evsavel.giftcommon.model.NamedValue;
import com.evsavel.giftcommon.util.SharedPrefsStore;
import com.brimevia.gameservice.api.ActionCallback;
import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.network.ActionException;
import com.brimevia.gameservice.service.user.UserService;
import com.brimevia.gameservice.service.user.pojo.SimpleUserInfo;
import com.brimevia.gameservice.service.user.request.SnsLinkRequest;
import com.brimevia.gameservice.service.user.response.ExtendedSignInResponse;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class FacebookLoginHelper {
    private Activity activity;
    private CallbackManager callbackManager;
    private LoginManager loginManager;
    private com.tordalix.donaldcoins.widget.dialog.BaseDialog loadingDialog;

    /**
     * Runs the Graph request asynchronously for the fields set below, so the dialog shown after
     * this call covers the wait.
     */
    public void requestUserInfo(AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // A null profile dismisses the loading dialog and reports a login error.
                if (object != null) {
                    // optString gives an empty string for a missing key, which is why an empty
                    // first_name falls back to the full name.
                    String email = object.optString("email");
                    JSONObject picJson = object.optJSONObject("picture");
                    JSONObject dataJson = picJson.optJSONObject("data");
                    String pic = dataJson.optString("url");
                    String firstName = object.optString("first_name");
                    if (firstName != null && firstName.equals("")) {
                        firstName = object.optString("name");
                    }
                    UserProfile userProfile = new UserProfile(email, pic, firstName);
                    // The profile is broadcast and cached before the service update, so
                    // subscribers get it even if the update later fails.
                    EventBus.getDefault().post(new NamedValue("BACK_FROM_AUTH_ACTIVITY", userProfile));
                    SharedPrefsStore.getInstance().setSnsUserInfo(new Gson().toJson(userProfile));
                    SimpleUserInfo user = new SimpleUserInfo();
                    if (email != null) {
                        user.email = email;
                    }
                    // Updates the user with the app's current user id; on success the returned
                    // user replaces the app's stored user info.
                    ServiceFactory.getService(UserService.class).updateUser(DCApplication.getInstance().getUserInfo().userId, user, new ActionCallback<ExtendedSignInResponse>() {
                        @Override
                        public void onSuccess(ExtendedSignInResponse extendedSignInResponse) {
                            loadingDialog.dismiss();
                            DCApplication.getInstance().updateUserInfo(extendedSignInResponse.user);
                            if (listener != null) {
                                listener.onLoginSuccess();
                            }
                        }

                        @Override
                        public void onFailure(ActionException e) {
                            loadingDialog.dismiss();

                            if (listener != null) {
                                listener.onLoginError();
                            }
                        }
                    });
                } else {
                    loadingDialog.dismiss();
                    if (listener != null) {
                        listener.onLoginError();
                    }
                }
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email,picture,first_name,last_name");
        request.setParameters(parameters);
        request.executeAsync();
    }

    public interface LoginCallback {
        void onLoginSuccess();
        void onLoginError();
        void onLoginCancel();
    }

    /**
     * May be null; every callback site checks it before calling.
     */
    private LoginCallback listener;

    /**
     * Registers one callback on the shared LoginManager instance, tied to this helper's
     * CallbackManager, so results arrive only through onActivityResult below.
     */
    public FacebookLoginHelper(Activity activity) {
        this.activity = activity;
        callbackManager = CallbackManager.Factory.create();
        loadingDialog = new BaseDialog(activity);
        getLoginManager().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                requestUserInfo(accessToken);
                loadingDialog.show();
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onLoginCancel();
                }
            }

            @Override
            public void onError(FacebookException exception) {
                if (listener != null) {
                    listener.onLoginError();
                }
            }
        });
        // Field initializers run before the constructor body, so this assignment replaces the
        // empty default list.
        permissions = Arrays.asList("email", "public_profile");
    }

    /**
     * Fetched lazily on first use and then reused.
     */
    private LoginManager getLoginManager() {
        if (loginManager == null) {
            loginManager = LoginManager.getInstance();
        }
        return loginManager;
    }

    private List<String> permissions = Collections.emptyList();

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    public void setListener(LoginCallback listener) {
        this.listener = listener;
    }

    /**
     * Must be called from the host activity's onActivityResult, or none of the login callbacks
     * fire.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends a bind request for the facebook network carrying the given token, for the current user
     * id; the caller's callback receives the result directly.
     */
    public void bindAccount(String firebaseToken, ActionCallback callback) {
        SnsLinkRequest request = new SnsLinkRequest("bind_sns_account", "facebook", firebaseToken);
        ServiceFactory.getService(com.brimevia.gameservice.service.user.UserService.class).linkSnsAccount(DCApplication.getInstance().getUserInfo().userId, request, callback);
    }

    /**
     * Uses the permission list set in the constructor; the outcome arrives later through the
     * registered callback.
     */
    public void login() {
        getLoginManager().logInWithReadPermissions(activity, permissions);
    }
}
