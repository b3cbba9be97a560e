/*
 * Shows the card shelf for one country. The base class reads the saved country into countryCode,
 * this screen asks the user service for that country's cards, and it pushes the saved country and
 * then the card list to the page. A country picker dialog, filled from cardConfig.countryList,
 * opens when the page sends clickToSelectCountry. Picking a different code replaces countryCode,
 * fetches the cards again and saves the choice. countryCode lives in the base class, so the chosen
 * country is also the one sent when an order is created.
 */
package com.tordalix.donaldcoins.activity.redeem;

import android.os.Bundle;

import com.google.gson.Gson;
import com.tordalix.donaldcoins.DCApplication;
import com.tordalix.donaldcoins.R;
import com.orhanobut.logger.Logger;
import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.util.SharedPrefsStore;
import com.evsavel.giftcommon.webview.JsCallback;
import com.evsavel.giftcommon.webview.MessageHandler;
import com.brimevia.gameservice.api.ActionCallback;
import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.network.ActionException;
import com.brimevia.gameservice.service.user.UserService;
import com.brimevia.gameservice.service.user.response.CardListResponse;
import com.sithagi.countrycodepicker.CountryPicker;
import com.sithagi.countrycodepicker.CountryPickerListener;

import org.json.JSONException;
import org.json.JSONObject;

public class RedeemActivity extends RedeemBaseActivity {
    private CountryPicker countryPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.showLoading();
        // countryCode was set from the saved preference in the base onCreate, so the first fetch
        // uses the last chosen country.
        fetchGiftCards(countryCode);
        // The picker is built and its listener bound before the page starts loading. This way the
        // clickToSelectCountry handler finds countryPicker already assigned.
        initCountryPicker();
        bindCountryPickerListener();
        Analytics.logEvent("redeem", "coins", String.valueOf(DCApplication.getInstance().getCoins()));

        // The card page address comes from GiftCardActivity, which opens this screen.
        bridgeWebView.loadUrl(getIntent().getStringExtra("redeemUrl"));
    }

    @Override
    protected void setupTitleBar() {
        super.setupTitleBar();

        registerHandler("clickToSelectCountry", new MessageHandler() {
            @Override
            public void handle(String data, JsCallback jsCallback) {
                Logger.d("clickToSelectedCountry: " + data);
                // isAdded covers this picker instance, and the tag lookup covers any fragment
                // already registered as "COUNTRY_CODE_PICKER". With both checks, quick repeated
                // taps open only one dialog.
                if (!countryPicker.isAdded() && getSupportFragmentManager().findFragmentByTag("COUNTRY_CODE_PICKER") == null) {
                    countryPicker.show(getSupportFragmentManager(), "COUNTRY_CODE_PICKER");
                }
            }
        });
    }

    private void fetchGiftCards(String countryCode) {
        ServiceFactory.getService(UserService.class).getCards(DCApplication.getInstance().getUserInfo().userId, countryCode, new ActionCallback<CardListResponse>() {
            @Override
            public void onSuccess(CardListResponse cardListResponse) {
                // A null response skips showContent and the page update, but it is still logged as
                // a success.
                if (cardListResponse != null) {
                    showContent();
                    sendGiftCardsAndCountry(new Gson().toJson(cardListResponse.cardList));
                }
                Analytics.logEvent("mobile_get_service", "method", "fetchCardShelf", "result", "succ");
            }

            @Override
            public void onFailure(ActionException ex) {
                Logger.d("getGiftCard: " + ex.getErrorMessage());
                // On failure the page is shown with no card update, so it keeps whatever list it
                // already had.
                showContent();
                Analytics.logEvent("mobile_get_service", "method", "fetchCardShelf", "result", ex.getErrorMessage());
            }
        });
    }

    private void sendGiftCardsAndCountry(String giftCards) {
        // update selected country
        try {
            JSONObject object = new JSONObject();
            // The country comes from the saved preference, not from countryCode. It is sent as
            // {"country": code} before the card list.
            object.put("country", SharedPrefsStore.getInstance().getSelectedCountry());
            callHandler("updateSelectedCountry", object.toString(), new JsCallback() {
                @Override
                public void onResult(String s) {
                    Logger.d("updateCountry " + s);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // update gift cards
        callHandler("updateGiftCards", giftCards, new JsCallback() {
            @Override
            public void onResult(String s) {
                Logger.d("updateGiftCards: " + s);
            }
        });
    }

    private void initCountryPicker() {
        countryPicker = CountryPicker.newInstance(getString(R.string.select_country), cardConfig.countryList);
        countryPicker.setLocaleFrom(this);
    }

    private void bindCountryPickerListener() {
        countryPicker.setListener(new CountryPickerListener() {
            @Override
            public void onSelectCountry(String name, String code, String dialCode) {
                // dismiss is skipped while the activity is finishing.
                if (!isFinishing()) {
                    countryPicker.dismiss();
                }
                // Picking the current code again makes no request: if countryCode is "US" and "US"
                // is picked, nothing is fetched. The code is still saved below either way.
                if (!countryCode.equals(code)) {
                    countryCode = code;
                    fetchGiftCards(countryCode);
                }

                SharedPrefsStore.getInstance().setSelectedCountry(code);
            }
        });
    }
}
