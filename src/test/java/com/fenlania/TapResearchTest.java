/*
 * Robolectric test of the TapResearch survey wall, configured by TapResearchOfferWall after its
 * activity is already resumed. It polls TapResearchApi until an offer can be shown, then shows the
 * default offer and builds the SurveyActivity that was started for result. On back press the
 * survey loads its abandon address and only finishes once that page reports loaded. The offer
 * listener must see exactly a show followed by a dismissal.
 */
package com.fenlania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evsavel.adslibrary.offerwall.OfferWallConfig;
import com.evsavel.adslibrary.offerwall.TapResearchOfferWall;
import com.fenlania.api.OfferListener;
import com.fenlania.api.TapResearchApi;
import com.fenlania.internal.activities.survey.SurveyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class TapResearchTest {

    private final List<String> events = new ArrayList<>();

    @Test
    public void wallConfiguredAfterItsScreenResumedShowsTheFirstSurveyAndReportsItsDismissal() throws Exception {
        StandIn.start("device-surveys");
        // setup() resumes the activity before the wall is configured, which is the order the test
        // name describes.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OfferWallConfig.tapResearchApiKey = "api-token";
        // The wall object is not kept; only its constructor's setup of TapResearchApi.current() is
        // used.
        new TapResearchOfferWall(activity);
        TapResearchApi.current().setUserIdentifier("user-1");
        TapResearchApi.current().setOfferListener(new OfferListener() {
            public void onOfferShown() { events.add("shown"); }
            public void onOfferDismissed() { events.add("dismissed"); }
            public void onOfferCompleted() { events.add("completed"); }
            public void onOfferFailed() { events.add("failed"); }
        });
        // showOffer is polled until it returns true or 10 seconds pass; each round runs posted
        // work and sleeps 5 ms.
        for (long end = System.currentTimeMillis() + 10000; !TapResearchApi.current().showOffer() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        TapResearchApi.current().showDefaultOffer();
        // The survey is started for result from the wall's activity.
        Intent survey = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SurveyActivity.class.getName(), survey.getComponent().getClassName());

        SurveyActivity surveyActivity = Robolectric.buildActivity(SurveyActivity.class, survey).setup().get();
        // Back press does not finish the survey directly; it loads the abandon address.
        surveyActivity.onBackPressed();
        // The survey closes once the abandon address has loaded.
        WebView page = (WebView) ((ViewGroup) surveyActivity.findViewById(android.R.id.content)).getChildAt(0);
        String abandon = shadowOf(page).getLastLoadedUrl();
        assertTrue(abandon, abandon.endsWith("/tapresearch/abandon/survey-1"));
        assertFalse(surveyActivity.isFinishing());
        // Reporting the abandon page as loaded is what makes the survey finish and report its
        // dismissal.
        shadowOf(page).getWebViewClient().onPageFinished(page, abandon);
        assertTrue(surveyActivity.isFinishing());
        assertEquals("[shown, dismissed]", events.toString());
    }
}
