package com.evsavel.adslibrary.offerwall;

import android.app.Activity;
import android.util.Log;

public class PollfishOfferWall extends OfferWallBase {
    private Activity activity;
    /**
     * The API key comes from the caller, not from OfferWallConfig.
     */
    private String apiKey;

    private com.pollfish.d.a_2.a_3 surveyParams;

    public PollfishOfferWall(Activity activity, String apiKey) {
        this.activity = activity;
        this.apiKey = apiKey;
        setup();
    }

    public void setup() {
        // Survey completed and user-not-eligible only log. Closed, opened, not available and
        // received are the only ones that reach OfferWallBase.
        surveyParams = new com.pollfish.d.a_2.a_3(apiKey).a(new com.pollfish.b.a_2() {
            @Override
            public void a() {
                Log.d("Pollfish", "onPollfishClosed");
                close();
            }
        }).a(new com.pollfish.b.b_2() {

            @Override
            public void a() {
                Log.d("Pollfish", "onSurveyOpened");
                open();
            }
        }).a(new com.pollfish.b.c_2() {

            @Override
            public void a(boolean completed, int fakeParam) {
                Log.d("Pollfish", "onSurveyCompleted " + completed + " " + fakeParam);
            }
        }).a(new com.pollfish.b.d_2() {
            @Override
            public void a() {
                Log.d("Pollfish", "onPollfishSurveyNotAvailable");
                notAvailable();
            }
        }).a(new com.pollfish.b.e_2() {
            @Override
            public void a(boolean playable, int surveySize) {
                Log.d("Pollfish", "onPollfishSurveyReceived");
                available();
            }

        }).a(new com.pollfish.b.f_2() {
            @Override
            public void a() {
                Log.d("Pollfish", "onUserNotEligible");
            }
        })
        .a(OfferWallUtils.buildShortUserKey()).a(true).b(true).a();

        com.pollfish.d.a_2.a(activity, surveyParams);

        com.pollfish.d.a_2.b();
    }

    public void showSurvey() {
        // Does nothing without an activity or without the parameters built in setup().
        if (activity != null && surveyParams != null) {
            com.pollfish.d.a_2.a();
        }
    }

    @Override
    protected void initOfferWall() {
        super.initOfferWall();
        offerWallName = OfferWallBase.OfferWallName.POLLFISH;
    }
}
