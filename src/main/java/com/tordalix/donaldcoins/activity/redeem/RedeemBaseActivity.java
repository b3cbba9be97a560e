/*
 * Runs the redeem flow shared by the web view screens. On creation it reads the saved country and
 * the remote card config, registers the page handlers, and sends the page a reset followed by the
 * coin balance. A redeem tap stores the card id and the page callback, and makes sure a phone
 * account exists, logging in through Account Kit if needed. It then updates the user's email and
 * phone on the server and, only if that succeeds, creates the order, answering the page with
 * status 1 or 0. The runtime permissions the login needs are asked one after another through
 * PermissionCallback chains keyed by request codes. Subclasses extend setupTitleBar and
 * setupNativeAds and call super first.
 */
package com.tordalix.donaldcoins.activity.redeem;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.tordalix.donaldcoins.DCApplication;
import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.activity.BaseH5Activity;
import com.tordalix.donaldcoins.activity.HomeActivity;
import com.tordalix.donaldcoins.dialog.ErrorDialogFactory;
import com.orhanobut.logger.Logger;
import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.model.NamedValue;
import com.evsavel.giftcommon.util.EmailValidator;
import com.evsavel.giftcommon.util.SharedPrefsStore;
import com.evsavel.giftcommon.util.ToastUtil;
import com.evsavel.giftcommon.webview.JsCallback;
import com.evsavel.giftcommon.webview.MessageHandler;
import com.brimevia.gameservice.api.ActionCallback;
import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.network.ActionException;
import com.brimevia.gameservice.service.user.UserService;
import com.brimevia.gameservice.service.user.pojo.CardConfig;
import com.brimevia.gameservice.service.user.pojo.RemoteConfig;
import com.brimevia.gameservice.service.user.pojo.SimpleUserInfo;
import com.brimevia.gameservice.service.user.response.ExtendedSignInResponse;
import com.brimevia.gameservice.service.user.response.OrderResponse;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class RedeemBaseActivity extends BaseH5Activity {

    /**
     * Starts as the saved country. RedeemActivity replaces it on a new pick, and redeemCard sends
     * it with every order.
     */
    protected String countryCode;
    /**
     * Never null after onCreate, although its own fields can be.
     */
    protected CardConfig cardConfig;

    /**
     * The address the next redeem submits. An empty value stops submitUserEmail before any server
     * call.
     */
    private String userEmail = "";
    /**
     * Raw data of the last clickGiftCard message. Only the value "paypal" changes behaviour,
     * choosing the PayPal email over the general one both when filling the page and when updating
     * the user.
     */
    private String paymentType;

    /**
     * Permission prompts get request codes counting up from 4000, and the Account Kit login uses
     * code 1. Every prompt therefore maps to its own entry in pendingCallbacks.
     */
    private int nextRequestCode = 4000;
    /**
     * Holds the steps waiting for a permission answer. An entry leaves when the answer arrives or
     * when the user declines the rationale dialog.
     */
    private final Map<Integer, PermissionCallback> pendingCallbacks = new HashMap();

    /**
     * The card id and page callback are saved by clickToRedeem so the redeem can resume after the
     * login activity returns. Each new tap overwrites them.
     */
    private String pendingCardId;
    private JsCallback pendingCallback;

    private interface PermissionCallback {
        void onGranted();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        countryCode = SharedPrefsStore.getInstance().getSelectedCountry();
        RemoteConfig config = DCApplication.getInstance().getRemoteConfigValue();
        // Falls back to an empty CardConfig, so subclasses can read cardConfig fields without
        // checking the object itself for null.
        if (config.cardsConfig == null) {
            cardConfig = new CardConfig();
        } else {
            cardConfig = config.cardsConfig;
        }

        // This order matters: cardConfig and countryCode are set above because the subclass
        // overrides called here read them. The handlers are also registered before any subclass
        // loads its URL.
        setupTitleBar();
        setupNativeAds();
        titleBarVisible = true;
    }

    protected void setupNativeAds() {
        // reset status
        callHandler("reset", "{}", new JsCallback() {
            @Override
            public void onResult(String s) {
                Logger.d("reset callback");
            }
        });

        // update coins
        try {
            JSONObject object = new JSONObject();
            // The page receives {"coin": n}, where n is the balance the application currently
            // holds.
            object.put("coin", DCApplication.getInstance().getCoins());
            callHandler("updateCoins", object.toString(), new JsCallback() {
                @Override
                public void onResult(String s) {
                    Logger.d("refresh coins:" + s);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void setupTitleBar() {
        registerHandler("earnMoreCoins", new MessageHandler() {
            @Override
            public void handle(String data, JsCallback jsCallback) {
                Logger.d("earn more coins: " + data);
                // Opens the home screen and tells subscribers the redeem screen is being left.
                // This activity is not finished here.
                startActivity(new Intent(RedeemBaseActivity.this, HomeActivity.class));
                EventBus.getDefault().post(new NamedValue("BACK_FROM_REDEEM_ACTIVITY", null));
            }
        });

        registerHandler("clickGiftCard", new MessageHandler() {
            @Override
            public void handle(String data, JsCallback jsCallback) {
                Logger.d("click to gift card:" + data);
                paymentType = data;

                if ("paypal".equals(paymentType)) {
                    String email = DCApplication.getInstance().getPaypalEmail();
                    if (!TextUtils.isEmpty(email) && !email.contains("wallet.gift")) {
                        userEmail = email;
                        sendEmailUpdate(email);
                    } else {
                        userEmail = "";
                        sendEmailUpdate("");
                    }
                } else {
                    String email = DCApplication.getInstance().getEmail();
                    if (!TextUtils.isEmpty(email) && !email.contains("wallet.gift")) {
                        userEmail = email;
                        sendEmailUpdate(email);
                    } else {
                        userEmail = "";
                        sendEmailUpdate("");
                    }
                }
            }
        });

        registerHandler("clickToInputEmail", new MessageHandler() {
            @Override
            public void handle(String data, JsCallback jsCallback) {
                Logger.d("click to input email:" + data);

                // The layout holds two fields: the address and its confirmation.
                View view = LayoutInflater.from(RedeemBaseActivity.this).inflate(R.layout.dailog_redeem_input_email, null);
                final EditText emailEt = (EditText) view.findViewById(R.id.input_email_et);
                final EditText confirmEmailEt = (EditText) view.findViewById(R.id.input_email_confirm_et);

                new AlertDialog.Builder(RedeemBaseActivity.this)
                        .setMessage(R.string.redeem_notify)
                        .setView(view)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                String email = emailEt.getText().toString().trim();
                                String confirmEmail = confirmEmailEt.getText().toString().trim();

                                if (!EmailValidator.isValidEmail(email)) {
                                    ToastUtil.showToastResource(RedeemBaseActivity.this, R.string.wrong_format_email);
                                } else if (!email.equals(confirmEmail)) {
                                    ToastUtil.showToastResource(RedeemBaseActivity.this, R.string.email_confirm_not_equal);
                                } else {
                                    userEmail = email;
                                    sendEmailUpdate(userEmail);
                                    dialog.dismiss();
                                }
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });

        registerHandler("clickToRedeem", new MessageHandler() {
            @Override
            public void handle(final String data, final JsCallback jsCallback) {
                Logger.d("click to redeem:" + data);
                // Both values are saved before branching because the login path leaves this
                // method. The flow resumes in onActivityResult, which reaches these fields through
                // onPhoneAccountReady.
                pendingCardId = data;
                pendingCallback = jsCallback;
                // An existing Account Kit token skips the login screen and goes straight to
                // reading the account.
                if (AccountKit.getCurrentAccessToken() != null) {
                    onPhoneAccountReady();
                } else {
                    startPhoneLogin(LoginType.PHONE);
                }
            }
        });
    }

    /**
     * Sends the address under the field that paymentType selects, together with the phone number
     * and its country code taken from the Account Kit account. It then stores the address the
     * server returns in the application before redeeming.
     */
    private void submitUserEmail(final String cardId, String phoneNumber, String countryCodeByPhone, final JsCallback callback) {
        // With no address the user only sees a toast: the server is not called and no order is
        // created.
        if (TextUtils.isEmpty(userEmail)) {
            ToastUtil.showToastResource(this, R.string.wrong_format_email);
        } else {
            SimpleUserInfo userInfo = new SimpleUserInfo();
            if ("paypal".equals(paymentType)) {
                userInfo.paypalEmail = userEmail;
            } else {
                userInfo.email = userEmail;
            }
            userInfo.phoneNumber = phoneNumber;
            userInfo.countryByPhone = countryCodeByPhone;

            ServiceFactory.getService(UserService.class).updateUser(DCApplication.getInstance().getUserInfo().userId, userInfo, new ActionCallback<ExtendedSignInResponse>() {
                @Override
                public void onSuccess(ExtendedSignInResponse signInResponse) {
                    // paymentType is read again when the response arrives, so it follows the most
                    // recent clickGiftCard message.
                    if ("paypal".equals(paymentType)) {
                        DCApplication.getInstance().setPaypalEmail(signInResponse.user.paypalEmail);
                    } else {
                        DCApplication.getInstance().setEmail(signInResponse.user.email);
                    }
                    // The order is created only after the user update succeeds. On failure
                    // analytics records it, and the page callback gets status 0.
                    redeemCard(cardId, callback);

                    Analytics.logEvent("mobile_get_service", "method", "updateUserEmail", "result", "succ");
                }

                @Override
                public void onFailure(ActionException ex) {
                    // The page is told {"status":0}, the same answer a failed order gives.
                    try {
                        JSONObject object = new JSONObject();
                        object.put("status", 0);
                        callback.onResult(object.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Analytics.logEvent("mobile_get_service", "method", "updateUserEmail", "result", ex.getErrorMessage());
                }
            });
        }
    }

    private void sendEmailUpdate(String email) {
        try {
            JSONObject object = new JSONObject();
            object.put("email", email);
            callHandler("updateEmail", object.toString(), new JsCallback() {
                @Override
                public void onResult(String s) {
                    Logger.d("update email:" + s);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the order for cardId in the current countryCode. On success the page gets
     * {"status":1}, and on failure {"status":0}.
     */
    private void redeemCard(String cardId, final JsCallback callback) {
        ServiceFactory.getService(UserService.class).createOrder(DCApplication.getInstance().getUserInfo().userId, cardId, countryCode, new ActionCallback<OrderResponse>() {
            @Override
            public void onSuccess(OrderResponse orderResponse) {
                Logger.d("response: " + orderResponse.order.toString());
                // The remaining coins in the server response replace the local balance before the
                // title bar refresh.
                DCApplication.getInstance().setCoins(orderResponse.user.coins);
                updateTitleBar();
                try {
                    JSONObject object = new JSONObject();
                    object.put("status", 1);
                    callback.onResult(object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Analytics.logEvent("mobile_get_service", "method", "redeem", "result", "succ");
            }

            @Override
            public void onFailure(ActionException ex) {
                Logger.d("redeem exception: " + ex.getErrorMessage());
                try {
                    JSONObject object = new JSONObject();
                    object.put("status", 0);
                    callback.onResult(object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Analytics.logEvent("mobile_get_service", "method", "redeem", "result", ex.getErrorMessage());
            }
        });
    }

    /**
     * Reads the Account Kit account for its phone number and that number's country code, then
     * continues the saved redeem. It is reached both straight from clickToRedeem and after a
     * successful login.
     */
    private void onPhoneAccountReady() {
        AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
            @Override
            public void onSuccess(Account account) {
                PhoneNumber accountNumber = account.getPhoneNumber();
                Analytics.logEvent("bind_phone", "bind_phone", "suceess");

                // The redeem continues only when a card id and a page callback were saved.
                if (!TextUtils.isEmpty(pendingCardId) && pendingCallback != null) {
                    submitUserEmail(pendingCardId, accountNumber.getPhoneNumber(), accountNumber.getCountryCode(), pendingCallback);
                }
            }

            @Override
            public void onError(AccountKitError accountKitError) {
                Analytics.logEvent("bind_phone", "bind_phone", "failed");
                Analytics.logEvent("bind_phone", "bind_phone_error_code", String.valueOf(accountKitError.getErrorCode()));
                // An account read error shows a dialog with the library's user-facing message.
                ErrorDialogFactory.createErrorDialog(RedeemBaseActivity.this, accountKitError.getUserFacingMessage(), null);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 belongs to the login activity started by startPhoneLogin. Other codes only reach
        // the superclass.
        if (requestCode == 1) {
            AccountKitLoginResult loginResult = AccountKit.loginResultWithIntent(data);
            // A missing or cancelled login result does nothing, and the user can tap redeem again.
            if (loginResult == null || loginResult.wasCancelled()) {
                // nothing happen
            } else if (loginResult.getError() != null) {
                ErrorDialogFactory.createErrorDialog(this, loginResult.getError().getUserFacingMessage(), null);
            } else if (loginResult.getAccessToken() != null) {
                onPhoneAccountReady();
            }
        }
    }

    /**
     * Builds the permission chain backwards from the final step, which starts the login activity
     * with code 1. Each wrapper added later runs earlier.
     */
    private void startPhoneLogin(LoginType loginType) {
        final Intent intent = new Intent(this, AccountKitActivity.class);
        final AccountKitConfiguration configuration = new AccountKitConfiguration.AccountKitConfigurationBuilder(loginType, AccountKitActivity.ResponseType.TOKEN).build();
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configuration);
        final PermissionCallback loginCallback = new PermissionCallback() {
            @Override
            public void onGranted() {
                startActivityForResult(intent, 1);
            }
        };
        PermissionCallback callback;
        switch (loginType) {
            case PHONE:
                // each permission step runs the next one once it is granted
                callback = loginCallback;
                if (configuration.isReceiveSMSEnabled()) {
                    callback = new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            requestPermissionIfNeeded(Manifest.permission.RECEIVE_SMS
                                    , R.string.permissions_receive_sms_title
                                    , R.string.permissions_receive_sms_message
                                    , loginCallback);
                        }
                    };
                }
                // Wrapped last, so it runs first. When both checks are enabled the order is
                // READ_PHONE_STATE, then RECEIVE_SMS, then the login activity. When neither is
                // enabled, the login starts at once.
                if (configuration.isReadPhoneStateEnabled()) {
                    final PermissionCallback nextCallback = callback;
                    callback = new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            requestPermissionIfNeeded(Manifest.permission.READ_PHONE_STATE
                                    , R.string.permissions_read_phone_state_title
                                    , R.string.permissions_read_phone_state_message
                                    , nextCallback);
                        }
                    };
                }
                break;
            default:
                callback = loginCallback;
                break;
        }
        // Starts the first step. Later steps run from the onGranted of the step before, possibly
        // only after onRequestPermissionsResult.
        callback.onGranted();
    }

    private void requestPermissionIfNeeded(String permission, int title, int message, PermissionCallback callback) {
        // Below Android 6.0 (API 23) permissions are granted at install time, so the next step
        // runs immediately.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) {
                callback.onGranted();
            }
        } else {
            checkAndRequestPermission(permission, title, message, callback);
        }
    }

    @TargetApi(23)
    private void checkAndRequestPermission(final String permission, int title, int message, PermissionCallback callback) {
        // A permission already held moves the chain on without a prompt.
        if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            if (callback != null) {
                callback.onGranted();
            }
        } else {
            // The code is taken and the callback stored before any prompt, so
            // onRequestPermissionsResult can find it. For example, the first prompt uses 4000 and
            // the next uses 4001.
            final int requestCode = nextRequestCode++;
            pendingCallbacks.put(requestCode, callback);

            // After an earlier refusal, the given title and message are shown first. Declining
            // that dialog removes the stored callback, which ends the chain there.
            if (shouldShowRequestPermissionRationale(permission)) {
                new AlertDialog.Builder(this)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestPermissions(new String[]{permission}, requestCode);
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                pendingCallbacks.remove(requestCode);
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            } else {
                requestPermissions(new String[]{permission}, requestCode);
            }

        }
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The callback is removed whatever the outcome. A denied permission therefore drops it,
        // and the rest of the chain, including the login, never runs. Only the first result is
        // checked because each request asks for a single permission.
        PermissionCallback callback = pendingCallbacks.remove(requestCode);
        if (callback != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted();
        }
    }
}
