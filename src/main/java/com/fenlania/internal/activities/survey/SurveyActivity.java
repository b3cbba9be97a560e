package com.fenlania.internal.activities.survey;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenlania.api.OfferListener;
import com.fenlania.internal.OfferListenerHolder;
import com.fenlania.internal.SdkManager;
import com.fenlania.internal.network.models.OfferData;
import com.fenlania.internal.network.models.OfferSet;

/**
 * Shows the survey of an offer. Leaving it goes to the offer's abandon address and tells the
 * offer listener that the offer was dismissed; the screen closes once that address has loaded.
 */
public class SurveyActivity extends Activity {

    private static final String EXTRA_OFFER = "offer_identifier";

    private WebView webView;

    private boolean leaving;

    public static Intent createIntent(Activity activity, String offerIdentifier) {
        return new Intent(activity, SurveyActivity.class).putExtra(EXTRA_OFFER, offerIdentifier);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Leaving waits for the abandon address to load, so its request is not cut short.
                if (leaving) {
                    finish();
                }
            }
        });
        setContentView(webView);
        OfferData offerData = SdkManager.getInstance().getOfferData();
        if (offerData != null && offerData.getSurveyUrl() != null) {
            webView.loadUrl(offerData.getSurveyUrl());
        }
    }

    @Override
    public void onBackPressed() {
        // A second press while the abandon address loads leaves at once.
        if (leaving) {
            finish();
            return;
        }
        OfferSet.Offer offer = SdkManager.getInstance().getOfferSet().getOfferById(getIntent().getStringExtra(EXTRA_OFFER));
        if (offer != null && offer.getAbandonUrl() != null) {
            leaving = true;
            webView.loadUrl(offer.getAbandonUrl());
        }
        OfferListener listener = OfferListenerHolder.getInstance().getOfferListener();
        if (listener != null) {
            listener.onOfferDismissed();
        }
        if (!leaving) {
            finish();
        }
    }
}
