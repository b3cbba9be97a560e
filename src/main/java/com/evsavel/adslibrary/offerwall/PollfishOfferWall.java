/*
 * Configures the Pollfish survey SDK with listeners that translate its events into OfferWallBase
 * notifications, then initialises it and hides it right away. The constructor stores the Activity
 * and API key before calling setup, because the parameter builder needs the key. Surveys appear
 * only when showSurvey is called, which needs the parameters that setup built.
 */
package com.evsavel.adslibrary.offerwall;

import android.app.Activity;
import android.util.Log;

public class PollfishOfferWall extends OfferWallBase {
    private Activity activity;
    private String apiKey;

    private com.pollfish.d.PollFish.ParamsBuilder surveyParams;

    public PollfishOfferWall(Activity activity, String apiKey) {
        this.activity = activity;
        this.apiKey = apiKey;
        setup();
    }

    public void setup() {
        // A received survey reports available, and an unavailable one reports notAvailable.
        // Opening and closing report open and close. Completion and ineligibility are only logged.
        surveyParams = new com.pollfish.d.PollFish.ParamsBuilder(apiKey).setClosedListener(new com.pollfish.b.PollfishClosedListener() {
            @Override
            public void onPollfishClosed() {
                Log.d("Pollfish", "onPollfishClosed");
                close();
            }
        }).setOpenedListener(new com.pollfish.b.PollfishOpenedListener() {

            @Override
            public void onPollfishOpened() {
                Log.d("Pollfish", "onSurveyOpened");
                open();
            }
        }).setSurveyCompletedListener(new com.pollfish.b.PollfishSurveyCompletedListener() {

            @Override
            public void onPollfishSurveyCompleted(boolean completed, int fakeParam) {
                Log.d("Pollfish", "onSurveyCompleted " + completed + " " + fakeParam);
            }
        }).setSurveyNotAvailableListener(new com.pollfish.b.PollfishSurveyNotAvailableListener() {
            @Override
            public void onPollfishSurveyNotAvailable() {
                Log.d("Pollfish", "onPollfishSurveyNotAvailable");
                notAvailable();
            }
        }).setSurveyReceivedListener(new com.pollfish.b.PollfishSurveyReceivedListener() {
            @Override
            public void onPollfishSurveyReceived(boolean playable, int surveySize) {
                Log.d("Pollfish", "onPollfishSurveyReceived");
                available();
            }

        }).setUserNotEligibleListener(new com.pollfish.b.PollfishUserNotEligibleListener() {
            @Override
            public void onUserNotEligible() {
                Log.d("Pollfish", "onUserNotEligible");
            }
        })
        .setUserId(OfferWallUtils.buildShortUserKey()).a(true).b(true).build();

        com.pollfish.d.PollFish.initWith(activity, surveyParams);

        // Hiding directly after initWith keeps any survey out of view until showSurvey calls
        // show().
        com.pollfish.d.PollFish.hide();
    }

    public void showSurvey() {
        // surveyParams is assigned only in setup, so a non-null value means setup has run.
        if (activity != null && surveyParams != null) {
            com.pollfish.d.PollFish.show();
        }
    }

    @Override
    protected void initOfferWall() {
        super.initOfferWall();
        // Runs from the base constructor, before apiKey and activity are stored, so it only sets
        // the analytics name.
        offerWallName = OfferWallBase.OfferWallName.POLLFISH;
    }
}
