/*
 * Runs a web-page crane machine game inside a BaseWebFragment and links the page's JavaScript
 * handlers to GameService, UserService and Account Kit. On creation the handlers are registered,
 * the configured page URL is loaded and the game config is fetched and sent to the page's initGame
 * handler. A playGame request checks the local coin balance, plays through the service, updates
 * coins, shows a reward dialog for coin prizes and reports the outcome back to the page. Redeeming
 * a prize goes through state set by earlier steps: the order timestamp from a play, the email from
 * the input dialog and the redeem type, and then a phone login if needed. Login starts only after
 * a chain of runtime permission requests, each continued by a callback stored under its request
 * code.
 */
package com.tordalix.donaldcoins.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.google.gson.Gson;
import com.tordalix.donaldcoins.DCApplication;
import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.dialog.ErrorDialogFactory;
import com.tordalix.donaldcoins.dialog.RewardDialog;
import com.orhanobut.logger.Logger;
import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.model.NamedValue;
import com.evsavel.giftcommon.util.EmailValidator;
import com.evsavel.giftcommon.util.ToastUtil;
import com.evsavel.giftcommon.webview.JsCallback;
import com.evsavel.giftcommon.webview.MessageHandler;
import com.brimevia.gameservice.api.ActionCallback;
import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.network.ActionException;
import com.brimevia.gameservice.service.game.GameService;
import com.brimevia.gameservice.service.game.pojo.CranemachineGameConfig;
import com.brimevia.gameservice.service.game.pojo.CranemachineGameInfo;
import com.brimevia.gameservice.service.game.response.EmptyResponse;
import com.brimevia.gameservice.service.game.response.GameConfigResponse;
import com.brimevia.gameservice.service.game.response.PlayGameResponse;
import com.brimevia.gameservice.service.user.UserService;
import com.brimevia.gameservice.service.user.response.ExtendedSignInResponse;
import com.brimevia.gameservice.service.user.pojo.CardConfig;
import com.brimevia.gameservice.service.user.pojo.SimpleUserInfo;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CraneMachineFragment extends BaseWebFragment {

    /**
     * Set only when the email dialog passes validation. Until then it is empty, so updateUserPhone
     * shows an error toast and stops, and confirmEmail sends it empty.
     */
    private String         email                    = "";

    /**
     * Set when a play request starts and cleared in both of its result callbacks; while it is
     * true, playGame requests from the page are ignored.
     */
    private boolean        gamePlaying;
    /**
     * Copied into each play request as gameInfo.gameLevel.
     */
    private int            gameLevel;
    /**
     * Holds the raw data of the last clickToInputEmail call; the value "paypal" makes
     * updateUserPhone send and store the email as the PayPal email, and any other value as the
     * normal email.
     */
    protected String       redeemType;
    /**
     * Kept so onActivityResult can resume the redeem with the page's callback after the phone
     * login screen returns.
     */
    private JsCallback redeemCallback;
    /**
     * Timestamp of the last play result that had an order; confirmEmail sends it with the email.
     * It stays 0 until such a result arrives.
     */
    private long           lastTimestamp;

    /**
     * Source of unique permission request codes. Each request takes the current value and
     * increments it, and starting at 4000 keeps these codes apart from the login request code 1.
     */
    private int            nextRequestCode          = 4000;
    /**
     * Maps each pending permission request code to the next step of the chain. Entries are removed
     * when the result arrives or when the user declines the rationale dialog.
     */
    private final Map<Integer, PermissionCallback> pendingPermissionCallbacks = new HashMap<>();

    /**
     * Set in onAttach only when the host context implements GameEventListener; otherwise it stays
     * null and both notifications are skipped.
     */
    GameEventListener      listener;
    /**
     * Prize from the last coin-only win, stored in a field so the delayed reward dialog can read
     * it.
     */
    int prizeCoins;

    /**
     * onGameReady fires after the page answers initGame, and onCoinsSpent fires with the hook
     * price after a play request succeeds.
     */
    public interface GameEventListener{
        void onGameReady();
        void onCoinsSpent(int coins);
    }

    /**
     * One step of the permission chain, run once its permission is available.
     */
    private interface PermissionCallback {
        void onGranted();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadFinished = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        // Handlers are registered before retry loads the page, so the page's first calls find them
        // in place.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        registerJsHandlers();

        retry();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof GameEventListener){
            listener = (GameEventListener)context;
        }
    }

    /**
     * Shows the loading state, requests the game config that is sent to the page, and loads the
     * configured crane machine URL. When that URL is empty no page is loaded.
     */
    @Override
    protected void retry() {
        super.retry();

        showLoading();
        setupTitleBar();

        CardConfig cardConfig =
                DCApplication.getInstance().getRemoteConfigValue().cardsConfig;

        if(!TextUtils.isEmpty(cardConfig.craneMachineUrl)){
            webView.loadUrl(cardConfig.craneMachineUrl);
        }
    }

    /**
     * Fetches the crane machine config for the user, turns it into JSON with Gson and passes it to
     * the page's initGame handler. The loading state is replaced by the page only when the page
     * answers. If the request fails the page is shown anyway. If serializing or calling the page
     * throws, showPage is not reached from this path.
     */
    private void setupTitleBar() {
        ServiceFactory.getService(GameService.class).getCranemachineInfo(
                DCApplication.getInstance().getUserInfo().userId,
                new ActionCallback<GameConfigResponse>() {
                    @Override
                    public void onSuccess(GameConfigResponse response) {
                        try {
                            Analytics.logEvent("crane_machine", "query_status", "success");

                            String gameConfig = new Gson().toJson(response.gameConfig,
                                    CranemachineGameConfig.class);

                            callHandlerWithData("initGame", gameConfig, new JsCallback() {
                                @Override
                                public void onResult(String data) {
                                    showPage();
                                    if (listener != null) {
                                        listener.onGameReady();
                                    }
                                }
                            });
                        } catch (Exception ex) {

                        }
                        Analytics.logEvent("mobile_get_service", "method",
                                "queryCranemachineStatus",
                                "result", "succ");

                    }

                    @Override
                    public void onFailure(ActionException e) {
                        Analytics.logEvent("crane_machine", "query_status", "fail",
                                "query_status_error", e.getErrorMessage());
                        showPage();
                        Analytics.logEvent("mobile_get_service", "method",
                                "queryCranemachineStatus",
                                "result",
                                e.getErrorMessage());
                    }
                });
    }

    private void registerJsHandlers() {
        callHandler("playGame", new MessageHandler() {
            @Override
            public void handle(String data, JsCallback function) {
                // The page gets no reply to a playGame call made while a play is running.
                if (gamePlaying) {
                    return;
                }
                try {
                    CranemachineGameInfo gameInfo = new Gson().fromJson(data, CranemachineGameInfo
                            .class);

                    JSONObject result = new JSONObject();
                    // The check uses the locally cached coins. For example, 50 coins with a
                    // hookPrice of 60 take the else branch, reply "notenoughcoins" and show a
                    // toast, while 60 or more start a play.
                    if (DCApplication.getInstance().getCoins() >= gameInfo.hookPrice) {
                        Analytics.logEvent("crane_machine", "status", "ready");
                        result.put("status", "ready");

                        gameInfo.countryCode = "US";
                        gameInfo.gameLevel = gameLevel;
                        // playCraneGame only starts the request, so the "ready" reply below
                        // reaches the page before the play result does.
                        playCraneGame(gameInfo);
                    } else {
                        Analytics.logEvent("crane_machine", "status", "not_enough_coins");
                        result.put("status", "notenoughcoins");

                        if(getActivity() != null){
                            ToastUtil.showToast(getActivity(),
                                    getResources().getString(R.string.not_enough_coin));
                        }
                    }
                    // The page gets a reply in both the ready and the not-enough-coins cases. The
                    // game result comes separately through gameResultConfirm.
                    function.onResult(result.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        callHandler("clickToInputEmail", new MessageHandler() {
            @Override
            public void handle(String data, JsCallback function) {
                Logger.d("click to input email:" + data);
                // The data sent by the page is kept as the redeem type that updateUserPhone checks
                // later.
                redeemType = data;

                View inputItem =
                        LayoutInflater.from(getContext()).inflate(R.layout
                                        .dailog_redeem_input_email,
                                null);

                final EditText inputEmail = (EditText) inputItem.findViewById(R.id.input_email_et);
                final EditText inputEmailConfirm = (EditText) inputItem.findViewById(R.id
                        .input_email_confirm_et);
                new AlertDialog.Builder(getContext()).setMessage(R.string.redeem_notify).setView
                        (inputItem).setPositiveButton(R.string
                        .base_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String email = inputEmail.getText().toString().trim();
                        String emailConfirm = inputEmailConfirm.getText().toString().trim();

                        // The email must pass EmailValidator and match the confirmation field,
                        // after trimming, before it is stored and sent to the page.
                        if (!EmailValidator.isValidEmail(email)) {
                            ToastUtil.showToastResource(getActivity(), R.string.wrong_format_email);
                            return;
                        }

                        if (!email.equals(emailConfirm)) {
                            ToastUtil.showToastResource(getActivity(), R.string
                                    .input_email_not_match);
                            return;
                        }

                        Analytics.logEvent("crane_machine", "action", "input email");
                        // Writes the fragment field, not the local variable of the same name, so
                        // confirmEmail and updateUserPhone can read it later.
                        CraneMachineFragment.this.email = email;
                        updateEmail(email);

                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string
                        .cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });

        callHandler("clickToRedeem", new MessageHandler() {
            @Override
            public void handle(String data, JsCallback function) {
                Logger.d("click to redeem:" + data);
                Analytics.logEvent("crane_machine", "action", "click redeem");
                // Kept in a field for the case where login goes through onActivityResult.
                redeemCallback = function;

                // When AccountKit.getCurrentAccessToken() is non-null the account is read directly.
                // Otherwise the phone login runs first and onActivityResult continues the redeem.
                if (AccountKit.getCurrentAccessToken() != null) {
                    loadAccountPhone(function);
                } else {
                    startAccountKitLogin(LoginType.PHONE);
                }
            }
        });

        callHandler("giveUpRedemption", new MessageHandler() {
            @Override
            public void handle(String data, JsCallback function) {
                // Only logged; the page's callback is not answered.
                Analytics.logEvent("crane_machine", "action", "give up redeem");
            }
        });
    }

    /**
     * Marks a play as running and sends it to the service. The results update the shared coin
     * count, may set lastTimestamp for redeeming, and always end by sending the outcome to the
     * page through sendGameResult.
     */
    private void playCraneGame(final CranemachineGameInfo gameInfo) {
        gamePlaying = true;

        ServiceFactory.getService(GameService.class)
                .playCranemachine(DCApplication.getInstance().getUserInfo().userId, gameInfo,
                        new ActionCallback<PlayGameResponse>() {
                            @Override
                            public void onSuccess(final PlayGameResponse response) {
                                Logger.t("CraneMachine")
                                        .d("get game result: " + response.toString());

                                // Cleared on success and on failure, so a failed request does not
                                // block later plays.
                                gamePlaying = false;
                                if(listener != null){
                                    listener.onCoinsSpent(gameInfo.hookPrice);
                                }
                                // The server's coin count replaces the local one, and the EventBus
                                // event lets subscribers refresh the displayed coins.
                                DCApplication.getInstance().setCoins(response.user.coins);
                                EventBus.getDefault().post(new NamedValue("updateUserCoins"));
                                if (response.isWin) {
                                    Analytics.logEvent("crane_machine", "play_result", "win");
                                } else {
                                    Analytics.logEvent("crane_machine", "play_result", "lose");
                                }

                                // A result without an order is a coin prize. A result with an
                                // order is a card prize whose timestamp is kept for the email
                                // confirmation.
                                if(response.order == null){
                                    // the prize coin amount is the last "_"-separated part of the sku
                                    try {
                                        String[] catArray = gameInfo.sku.split("_");
                                        if (response.isWin) {
                                            // For example, a sku ending in "_100" gives 100 on a
                                            // win. A last part that is not a number throws and
                                            // sets 0, and a loss also sets 0.
                                            prizeCoins = Integer.valueOf(catArray[catArray.length - 1]);
                                        } else {
                                            prizeCoins = 0;
                                        }
                                    }catch (Exception ex){
                                        prizeCoins = 0;
                                    }

                                    // Shows the reward dialog 2200 ms later on a Handler created
                                    // on the calling thread. It is skipped if the fragment has no
                                    // activity or the activity is finishing by then.
                                    new android.os.Handler().postDelayed(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (getActivity() == null
                                                            || getActivity().isFinishing()) {
                                                        return;
                                                    }
                                                    RewardDialog rewardDialog = new RewardDialog
                                                            (getActivity(),
                                                                    Boolean.valueOf(false));

                                                    // The server coins already include the prize, so the
                                                    // dialog starts from the balance without it. For
                                                    // example, 500 coins after a 100 prize gives 400,
                                                    // and the prize 100 goes to setProgress and
                                                    // setTitleRes.
                                                    rewardDialog.setCoinCount(DCApplication
                                                            .getInstance()
                                                            .getCoins() - prizeCoins);
                                                    rewardDialog.setMessage("Crane " +
                                                            "Machine");
                                                    rewardDialog.setProgress(prizeCoins);
                                                    rewardDialog.setTitleRes(prizeCoins);
                                                    rewardDialog.setIconRes(R.drawable.coins);
                                                    rewardDialog.setCancelOnTouch(false);
                                                    rewardDialog.show();
                                                }
                                            }, 2200);

                                    Analytics.logEvent("crane_machine", "play_game_type", "coin",
                                            "sku", gameInfo.sku);
                                }else{
                                    Analytics.logEvent("crane_machine", "play_game_type", "card",
                                            "sku", gameInfo.sku);
                                }

                                // The page is told the outcome for coin and card results alike.
                                sendGameResult(response.isWin);
                                if(response.order != null){
                                    lastTimestamp = response.order.timestamp;
                                }

                                Analytics.logEvent("mobile_get_service", "method",
                                        "cranemachinePlayGame",
                                        "result",
                                        "succ");
                            }

                            @Override
                            public void onFailure(ActionException ex) {
                                // A failed request is reported to the page as a loss.
                                sendGameResult(false);

                                Analytics.logEvent("crane_machine", "play_game_result", "fail");
                                gamePlaying = false;

                                Analytics.logEvent("mobile_get_service", "method",
                                        "cranemachinePlayGame",
                                        "result",
                                        ex.getErrorMessage());
                            }
                        });
    }

    /**
     * Sends {"result": true} or {"result": false} to the page's gameResultConfirm handler. The
     * page's reply is only logged.
     */
    private void sendGameResult(boolean isWin){
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("result", isWin);

            callHandlerWithData("gameResultConfirm", jsonObject.toString(), new JsCallback() {
                @Override
                public void onResult(String data) {
                    Logger.t("CraneMachine").d("gameResultConfirm: " + data);
                }
            });
        }catch (JSONException ex){
            ex.printStackTrace();
        }
    }

    /**
     * Sends the stored email and lastTimestamp to confirmOrderEmail and answers the page callback
     * with {"status":1} on success or {"status":0} on failure.
     */
    protected void confirmEmail(final JsCallback callback) {
        ServiceFactory.getService(GameService.class)
                .confirmOrderEmail(DCApplication.getInstance().getUserInfo().userId,
                        email, lastTimestamp,
                        new ActionCallback<EmptyResponse>() {
                            @Override
                            public void onSuccess(EmptyResponse response) {
                                Analytics.logEvent("crane_machine", "confirm_email", "success");

                                Logger.t("CraneMachine").d("confirmEmail: " + response.toString());
                                try {
                                    JSONObject result = new JSONObject();
                                    result.put("status", 1);

                                    callback.onResult(result.toString());
                                } catch (JSONException e) {
                                }

                                Analytics.logEvent("mobile_get_service", "method",
                                        "confirmEmailAtOrder",
                                        "result",
                                        "succ");
                            }

                            @Override
                            public void onFailure(ActionException ex) {
                                Analytics.logEvent("crane_machine", "confirm_email", "fail",
                                        "confirm_email_error", ex.getErrorMessage());
                                try {
                                    JSONObject result = new JSONObject();
                                    result.put("status", 0);

                                    callback.onResult(result.toString());
                                } catch (JSONException e) {
                                    ex.printStackTrace();
                                }

                                Analytics.logEvent("mobile_get_service", "method",
                                        "confirmEmailAtOrder",
                                        "result",
                                        ex.getErrorMessage());
                            }
                        });
    }

    /**
     * Runs only when an email is stored; otherwise it shows the wrong-format toast and sends
     * nothing. It saves the email and the Account Kit phone number and country code on the user,
     * then keeps the returned email locally under the field picked by redeemType.
     */
    private void updateUserPhone(final String phoneNumber,
                                 final String
        countryCodeByPhoneNumber) {
        if (TextUtils.isEmpty(email)) {
            ToastUtil.showToastResource(getActivity(), R.string.wrong_format_email);
            return;
        }

        SimpleUserInfo userInfo = new SimpleUserInfo();
        if ("paypal".equals(redeemType)) {
            userInfo.paypalEmail = email;
        } else {
            userInfo.email = email;
        }
        userInfo.phoneNumber = phoneNumber;
        userInfo.countryByPhone = countryCodeByPhoneNumber;

        ServiceFactory.getService(UserService.class)
                .updateUser(DCApplication.getInstance().getUserInfo().userId, userInfo,
                        new ActionCallback<ExtendedSignInResponse>() {
                            @Override
                            public void onSuccess(ExtendedSignInResponse result) {
                                Analytics.logEvent("crane_machine", "update_user", "success");

                                // Checked again when the response arrives, so it uses redeemType
                                // as it is then, not as it was when the request was sent.
                                if ("paypal".equals(redeemType)) {
                                    DCApplication.getInstance().setPaypalEmail(result
                                            .user.paypalEmail);
                                } else {
                                    DCApplication.getInstance().setEmail(result
                                            .user.email);
                                }

                                Analytics.logEvent("mobile_get_service", "method",
                                        "updateUserPhone",
                                        "result",
                                        "succ");
                            }

                            @Override
                            public void onFailure(ActionException e) {
                                Analytics.logEvent("crane_machine", "update_user", "fail",
                                        "update_user_error", e.getErrorMessage());

                                Analytics.logEvent("mobile_get_service", "method",
                                        "updateUserPhone",
                                        "result",
                                        e.getErrorMessage());
                            }
                        });
    }

    /**
     * Sends {"email": ...} to the page's updateEmail handler so the page can show the confirmed
     * address.
     */
    private void updateEmail(String email) {
        try {
            JSONObject data = new JSONObject();
            data.put("email", email);

            callHandlerWithData("updateEmail", data.toString(), new JsCallback() {
                @Override
                public void onResult(String data) {
                    Logger.d("update email:" + data);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the logged-in Account Kit account and starts two service calls that do not depend on
     * each other: confirmEmail, which answers the page callback, and updateUserPhone, whose result
     * is not sent to the page.
     */
    private void loadAccountPhone(final JsCallback callback) {
        AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
            @Override
            public void onSuccess(Account account) {
                final PhoneNumber phoneNumber = account.getPhoneNumber();

                Analytics.logEvent("crane_machine", "get_current_account_kit", "succ");

                confirmEmail(callback);
                updateUserPhone(phoneNumber.getPhoneNumber(), phoneNumber.getCountryCode());
            }

            @Override
            public void onError(AccountKitError error) {
                Analytics.logEvent("crane_machine", "get_current_account_kit", "failed",
                        "get_current_account_kit_error_code", String.valueOf(error.getErrorCode()));
                // On this path the page callback is not answered; only an error dialog is shown.
                ErrorDialogFactory
                        .createErrorDialog(getContext(), error.getUserFacingMessage(), null);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1 is the request code of the Account Kit login activity
        if (requestCode == 1) {
            AccountKitLoginResult loginResult = AccountKit.loginResultWithIntent(data);
            // Cancelling the login or failing it ends the redeem without answering the page.
            if (loginResult == null || loginResult.wasCancelled()) {
                Analytics.logEvent("crane_machine", "bind_phone", "cancelled");
            } else if (loginResult.getError() != null) {
                ErrorDialogFactory
                        .createErrorDialog(getContext(), loginResult.getError().getUserFacingMessage(), null);
                Analytics.logEvent("crane_machine", "bind_phone", "error", "bind_phone_error_code",
                        String.valueOf(loginResult.getError().getErrorCode()));
            } else {
                // The redeem continues only when a token came back and a clickToRedeem callback
                // was stored.
                if (loginResult.getAccessToken() != null && redeemCallback != null) {
                    loadAccountPhone(redeemCallback);
                }
                Analytics.logEvent("crane_machine", "bind_phone", "succ");
            }
        }
    }

    /**
     * Builds the Account Kit login intent that returns an access token. The activity starts only
     * after the needed permissions have each been granted.
     */
    private void startAccountKitLogin(LoginType loginType) {
        final Intent intent = new Intent(getActivity(), AccountKitActivity.class);

        final AccountKitConfiguration configuration = new AccountKitConfiguration.AccountKitConfigurationBuilder
                (loginType, AccountKitActivity.ResponseType.TOKEN)
                .build();

        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configuration);

        final PermissionCallback startCallback = new PermissionCallback() {
            @Override
            public void onGranted() {
                startActivityForResult(intent, 1);
            }
        };

        // chain the permission requests so the login starts after all of them
        PermissionCallback smsCallback = startCallback;
        // For PHONE with both options on, the chain asks for READ_PHONE_STATE first, then
        // RECEIVE_SMS, then starts the login. With only one option on, only that permission is
        // asked before login. With neither, or for other login types, login starts at once.
        switch (loginType) {
            case PHONE:
                if (configuration.isReceiveSMSEnabled()) {
                    smsCallback = new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            ensurePermission(Manifest.permission.RECEIVE_SMS,
                                    R.string.permissions_receive_sms_title,
                                    R.string.permissions_receive_sms_message, startCallback);
                        }
                    };
                }
                // The next step is copied into a final local so the anonymous class below can use
                // it after smsCallback is replaced.
                final PermissionCallback finalSmsCallback = smsCallback;
                if (configuration.isReadPhoneStateEnabled()) {
                    smsCallback = new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            ensurePermission(Manifest.permission.READ_PHONE_STATE,
                                    R.string.permissions_read_phone_state_title,
                                    R.string.permissions_read_phone_state_message,
                                    finalSmsCallback);
                        }
                    };
                }
        }

        // Starts the chain at its first step. If a permission is denied, its callback is not run,
        // so the login does not start.
        smsCallback.onGranted();
    }

    private void ensurePermission(String permission,
                                  int rationaleTitleResourceId,
                                  int rationaleMessageResourceId,
                                  PermissionCallback callback) {

        // Below API 23 there is no runtime permission request, so the next step runs at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) {
                callback.onGranted();
            }
        } else {
            requestPermission(permission, rationaleTitleResourceId,
                    rationaleMessageResourceId, callback);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission(final String permission,
                                   int rationaleTitleResourceId,
                                   int rationaleMessageResourceId,
                                   PermissionCallback callback) {
        // A permission already granted moves straight to the next step without a request code.
        if (ContextCompat.checkSelfPermission(getContext(), permission)
                == PackageManager.PERMISSION_GRANTED) {
            if (callback != null) {
                callback.onGranted();
            }
        } else {
            final int requestCode = nextRequestCode++;
            // The callback is stored before any dialog or request, so onRequestPermissionsResult
            // can find it by code.
            pendingPermissionCallbacks.put(requestCode, callback);

            // When the system reports that a rationale should be shown, the title and message are
            // shown first. Only "yes" sends the request, and "no" drops the pending callback,
            // which ends the chain.
            if (shouldShowRequestPermissionRationale(permission)) {
                new AlertDialog.Builder(getContext())
                        .setTitle(rationaleTitleResourceId)
                        .setMessage(rationaleMessageResourceId)
                        .setPositiveButton(android.R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        requestPermissions(new String[]{permission}, requestCode);
                                    }
                                })
                        .setNegativeButton(android.R.string.no,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        pendingPermissionCallbacks.remove(requestCode);
                                    }
                                })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            } else {
                requestPermissions(new String[]{permission}, requestCode);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull
                                           String[] permissions,
                                           @NonNull
                                           int[] grantResults) {
        // The entry is removed whatever the result, so each code is used once. Unknown codes find
        // nothing, and the chain continues only when the first result is PERMISSION_GRANTED.
        PermissionCallback callback = pendingPermissionCallbacks.remove(requestCode);
        if (callback != null && grantResults.length > 0 && grantResults[0] ==
                PackageManager
                .PERMISSION_GRANTED) {
            callback.onGranted();
        }
    }
}
