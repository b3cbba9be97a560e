/*
 * Implements the public API as one shared singleton that keeps most state in SdkManager. configure
 * reaches initialize, and the display methods check SdkManager's offer set before acting.
 * showOffer validates the offers and queues a background OfferRequest whose result is stored back
 * into SdkManager. showSurvey launches SurveyActivity from SdkManager's current activity.
 * rewardUser passes rewards to the registered RewardListener and then queues a RewardRequest; the
 * offer listener lives in OfferListenerHolder, the reward listener in this object's field.
 */
package com.fenlania.internal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.fenlania.R;
import com.fenlania.api.OfferListener;
import com.fenlania.api.RewardListener;
import com.fenlania.api.TapResearchApi;
import com.fenlania.internal.activities.survey.SurveyActivity;
import com.fenlania.internal.network.RequestCallback;
import com.fenlania.internal.network.RequestQueue;
import com.fenlania.internal.network.models.OfferData;
import com.fenlania.internal.network.models.OfferSet;
import com.fenlania.internal.network.models.OfferSet.Offer;
import com.fenlania.internal.network.models.Reward;
import com.fenlania.internal.network.requests.ApiRequest;
import com.fenlania.internal.network.requests.OfferRequest;
import com.fenlania.internal.network.requests.RewardRequest;
import com.fenlania.internal.utils.LocalStorage;
import com.fenlania.internal.utils.TRLog;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class TapResearchImpl extends TapResearchApi {

    /**
     * Built eagerly; getInstance and createInstance both return this same object, so repeated
     * configure calls reuse it.
     */
    private static final TapResearchImpl implInstance = new TapResearchImpl();

    /**
     * Null until setRewardListener is called; while null, rewardUser only logs an error, with no
     * callbacks and no request.
     */
    private RewardListener rewardListener;

    public static TapResearchApi getInstance() {
        return implInstance;
    }

    @Override
    public void setOfferListener(OfferListener offerListener) {
        // Stored in the shared holder, from which showSurvey reads it back.
        OfferListenerHolder holder = OfferListenerHolder.getInstance();
        holder.setOfferListener(offerListener);
    }

    @Override
    public void setRewardListener(RewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    /**
     * Chooses one of three outcomes. With no activity in SdkManager it logs an error. When the
     * identifier has no offer and dialogs are enabled, it shows a no-offer dialog. Otherwise it
     * launches the survey, which also happens when the offer is missing but shouldShowDialog is
     * false.
     */
    public void showSurvey(String offerIdentifier) {
        OfferSet offerSet = SdkManager.getInstance().getOfferSet();

        if (SdkManager.getInstance().getActivity() == null) {
            TRLog.error("No activity found. Did you call TapResearch.configure method from your mainActivity onCreate() method?");
        } else if (!hasOfferFor(offerSet, offerIdentifier) && SdkManager.getInstance().shouldShowDialog()) {
            // The message is the offer set's text under the no_offer key, and the single neutral
            // button only dismisses the dialog.
            String text = offerSet.getText("no_offer");
            AlertDialog dialog = new AlertDialog.Builder(SdkManager.getInstance().getActivity()).create();
            dialog.setMessage(text);
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL,
                    SdkManager.getInstance().getActivity().getString(R.string.ok_caps),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            dialog.show();
        } else {
            Activity activity = SdkManager.getInstance().getActivity();
            Intent intent = SurveyActivity.createIntent(activity, offerIdentifier);
            // Started for a result, so the survey's outcome comes back to this activity's
            // onActivityResult under this request code.
            activity.startActivityForResult(intent, 16897);

            // onOfferShown fires as soon as the launch is requested, not when the survey screen
            // appears; with no listener registered there is no callback.
            OfferListener offerListener = OfferListenerHolder.getInstance().getOfferListener();
            if (offerListener != null) {
                offerListener.onOfferShown();
            }
        }
    }

    /**
     * Every element of rewards must be a Reward or the cast throws; a null list throws on size
     * only when a listener is set.
     */
    @Override
    public void rewardUser(List rewards) {
        if (rewardListener != null){
            TRLog.log(String.format(Locale.getDefault(), "Rewarding User: %d rewards", rewards.size()));

            for (Object rewobj : rewards) {
                TRLog.log("Reward Received");
                Reward reward = (Reward) rewobj;
                // The reward's name is passed as the currency and its id as the transaction id,
                // one callback per element; an empty list gives no callbacks but still queues the
                // request.
                rewardListener.onReward(reward.getAmount(), reward.getName(), reward.getId(), reward.getQuantity());
            }

            RewardRequest rewardRequest = new RewardRequest(new RequestCallback() {
                @Override
                public void onSuccess(ApiRequest apiRequest, JSONObject response) {
                    // On success the stored rewards entry is cleared by writing null; a failure
                    // leaves it in place.
                    LocalStorage.setValue("TR Rewards Key", (Serializable) null);
                }

                @Override
                public void onFailure(ApiRequest apiRequest, Throwable error) { }
            });

            RequestQueue.getInstance().add(rewardRequest);
        } else {
            TRLog.error("TapResearchOnRewardListener is null. Your app will not be notified when users earn a reward.");
        }
    }

    /**
     * Runs SdkManager.init on every call and returns this singleton, which is what createInstance
     * hands to configure.
     */
    public TapResearchImpl initialize(String apiToken, Application application) {
        SdkManager.getInstance().init(application, apiToken);
        return this;
    }

    /**
     * Returns false, without sending any request, when the SDK is not initialized or any offer
     * lacks an abandon URL. With logErrors set, it queues loading of the named offer, or of the
     * first offer when no identifier is given. The return value comes from hasOfferFor at once,
     * before that request finishes.
     */
    public boolean tryShowOffer(OfferSet offerSet, boolean logErrors, @Nullable String offerIdentifier) {
        if (!SdkManager.getInstance().isInitialized()) {
            return false;
        }

        for (Offer offer : offerSet.getOffers()) {
            if (offer.getAbandonUrl() == null) {
                TRLog.log("abandonURL is null");

                return false;
            }
        }

        if (logErrors) {
            Offer offerToLoad = null;

            if (offerIdentifier != null) {
                // The lookup reads SdkManager's current offer set, not the offerSet argument.
                offerToLoad = SdkManager.getInstance().getOfferSet().getOfferById(offerIdentifier);
            } else {
                if (SdkManager.getInstance().getOfferSet().getOffers().size() > 0) {
                    // Example: with offers A and B and no identifier, A is loaded and
                    // warnMultipleSurveys logs a warning because the size is 2.
                    offerToLoad = SdkManager.getInstance().getOfferSet().getOffers().get(0);
                }
                warnMultipleSurveys();
            }

            if (offerToLoad != null) {
                // setup offer load
                OfferRequest offerRequest = new OfferRequest(offerToLoad, new RequestCallback() {
                    @Override
                    public void onSuccess(ApiRequest apiRequest, JSONObject response) {
                        // A null response leaves the previously stored offer data untouched, and
                        // failures are ignored.
                        if (response != null) {
                            OfferData tempOfferData = new OfferData(response);
                            SdkManager.getInstance().setOfferData(tempOfferData);
                        }
                    }

                    @Override
                    public void onFailure(ApiRequest apiRequest, Throwable error) {
                    }
                });
                RequestQueue.getInstance().add(offerRequest);
            }
        }

        return hasOfferFor(offerSet, offerIdentifier);
    }

    /**
     * The missing user identifier under server postback only triggers an error log and does not
     * change the result. Returns false if any offer lacks an abandon URL. Otherwise it checks for
     * any offer when the identifier is null, or for that specific offer.
     */
    private boolean hasOfferFor(OfferSet offerSet, @Nullable String offerIdentifier) {
        String uniqueUserIdentifier = SdkManager.getInstance().getUserIdentifier();

        if (offerSet.hasOffers()) {
            if (offerSet.isServerPostbackOnComplete()) {
                if (uniqueUserIdentifier == null || uniqueUserIdentifier.equals("")) {
                    TRLog.error("You opted for server to server postback on complete. Please use the setUniqueUserIdentifier method to pass in a unique user identifier.");
                }
            }
        }

        for (Offer offer : offerSet.getOffers()) {
            if (offer.getAbandonUrl() == null) {
                TRLog.log("abandonURL is null");
                return false;
            }
        }

        boolean hasOffer;

        if (offerIdentifier == null) {
            hasOffer = offerSet.hasOffers();
        } else {
            hasOffer = offerSet.hasOffer(offerIdentifier);
        }

        TRLog.log("hasOffer - " + hasOffer);

        return hasOffer;
    }

    /**
     * Warns only when the current offer set holds more than one offer, since callers without an
     * identifier get the first one.
     */
    private void warnMultipleSurveys() {
        if (SdkManager.getInstance().getOfferSet().getOffers().size() > 1) {
            TRLog.warn("Please use showSurvery(offerIdentifier to ");
        }
    }

    @Override
    public TapResearchApi createInstance(String apiToken, Application application) {
        return initialize(apiToken, application);
    }

    @Override
    public void setUserIdentifier(String userIdentifier) {
        // Null or empty identifiers are rejected with an error log, keeping whatever identifier
        // SdkManager already holds.
        if (userIdentifier == null || userIdentifier.isEmpty()) {
            TRLog.error("userIdentifier cannot be nil or blank.");
        } else {
            SdkManager.getInstance().setUserIdentifier(userIdentifier);
        }
    }

    @Override
    public boolean showOffer() {
        // Uses SdkManager's offer set with offer loading on and no identifier, so the first offer
        // is the one loaded.
        return tryShowOffer(SdkManager.getInstance().getOfferSet(), true, null);
    }

    @Override
    public void showDefaultOffer() {
        // Launches the first offer's survey only if one exists; the warning below runs either way.
        if (SdkManager.getInstance().getOfferSet().getOffers().size() > 0) {
            showSurvey(SdkManager.getInstance().getOfferSet().getOffers().get(0).getIdentifier());
        }
        warnMultipleSurveys();
    }
}
