/*
 * Sends a surprise key to the game service for the signed-in user and reacts to the answer. On
 * success it stores the server's coin total and posts an updateUserCoins event. If a screen is
 * still attached, it also shows a reward dialog that holds a native ad view. On failure it shows
 * the server's error message in a tips dialog, and both outcomes are logged to Analytics.
 */
package com.tordalix.donaldcoins.activity.surprise;

import android.app.Activity;
import android.view.View;

import com.tordalix.donaldcoins.DCApplication;
import com.tordalix.donaldcoins.dialog.RewardDialog;
import com.tordalix.donaldcoins.dialog.TipsDialog;
import com.tordalix.donaldcoins.holder.ad.AdViewFactory;
import com.tordalix.donaldcoins.presenter.BasePresenter;
import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.model.NamedValue;
import com.brimevia.gameservice.api.ActionCallback;
import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.network.ActionException;
import com.brimevia.gameservice.service.game.GameService;
import com.brimevia.gameservice.service.game.response.CoinRewardResponse;

import org.greenrobot.eventbus.EventBus;

public class SurprisePresenter extends BasePresenter<Object>{
    public void redeemSurpriseKey(String surpriseKey) {
        // The ad view is built from the application context before the request, so it is ready to
        // place in the reward dialog when the answer arrives.
        final View nativeAdView = AdViewFactory.createAdView(DCApplication.getInstance());
        ServiceFactory.getService(GameService.class)
                .surpriseKeyBonus(DCApplication.getInstance().getUserInfo().userId, surpriseKey,
                        new ActionCallback<CoinRewardResponse>() {
                    @Override
                    public void onSuccess(CoinRewardResponse result) {
                        // The server's total replaces the local one, and the posted event lets
                        // the screens refresh their headers.
                        if (result != null) {
                            DCApplication.getInstance().setCoins(result.user.coins);
                            EventBus.getDefault().post(new NamedValue("updateUserCoins"));
                        }
                        // view is null after detachView, so a closed screen gets no dialog while
                        // the coins are still saved; an attached view must be an Activity for the
                        // cast to work.
                        if (result != null && view != null){
                            RewardDialog rewardDialog = new RewardDialog((Activity) view);
                            // Coin count before the reward is added
                            rewardDialog.setCoinCount(result.user.coins - result.reward);
                            rewardDialog.setMessage("Surprise Key");
                            // With a server total of 150 and a reward of 50, the dialog starts
                            // from 100 and advances by 50.
                            rewardDialog.setProgress(result.reward);
                            rewardDialog.setTitleRes(result.reward);
                            rewardDialog.setCustomView(nativeAdView);
                            rewardDialog.setCancelOnTouch(false);
                            rewardDialog.show();
                        }
                        Analytics.logEvent("mobile_get_service", "method", "getSurpriseBounus", "result", "succ");
                    }

                    @Override
                    public void onFailure(ActionException e) {
                        // As on success, once the view is detached the failure is only logged and
                        // no dialog is shown.
                        if (view != null){
                            new TipsDialog((Activity) view, e.getErrorMessage()).show();
                        }
                        Analytics.logEvent("mobile_get_service", "method", "getSurpriseBounus", "result", e.getErrorMessage());
                    }
                });
    }
}
