/*
 * Adapts the AppLovin SDK to InterstitialAdapter so the sandwich can load and show AppLovin
 * interstitials. attach on the base class calls init, which obtains the SDK from the application
 * context. loadAd asks the SDK for the next interstitial and reports the outcome to the shared
 * listener. show builds a dialog bound to the held activity, wires load, display, click and video
 * listeners, and displays it. Calls need the order attach, loadAd, then show once isReady is true,
 * since sdk stays null until init runs and both loadAd and show do nothing without it.
 */
package com.evsavel.adslibrary.playable;

import android.util.Log;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

public class ApplovinInterstitialAd extends InterstitialAdapter {
    /**
     * Used only as the log tag; it is separate from the base class's private platformName.
     */
    private final String platformName = "Applovin";
    /**
     * Rebuilt on each show that passes its checks; the previous dialog reference is replaced.
     */
    private AppLovinInterstitialAdDialog dialog = null;
    private AppLovinSdk sdk = null;
    public ApplovinInterstitialAd() {
    }

    @Override
    public void init() {
        if( context != null ) {
            // The SDK instance is obtained from the application context rather than from the
            // activity.
            sdk = AppLovinSdk.getInstance(context.getApplicationContext());
        }
    }

    @Override
    public void loadAd() {
        if( sdk!=null ) {
            // Load results go only to listener; the received AppLovinAd is not kept here, so show
            // relies on the SDK's own ready state for the activity.
            sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {

                @Override
                public void adReceived(AppLovinAd ad) {
                    if( listener!=null ) {
                        listener.onAdLoaded();
                    }
                }

                @Override
                public void failedToReceiveAd(int errorCode) {
                    // The listener hears of the failure before the code is logged, so
                    // PlayableAdSandwich may already have started its next load when the log line
                    // is written.
                    if( listener!=null ) {
                        listener.onAdLoadFailed();
                    }
                    if (errorCode == 204){
                        // AppLovin SDK reported a no-fill response
                        Log.e(platformName,"No-fill: No ads are currently available for this device/country");
                    }else{
                        Log.e(platformName,"Interstitial failed to load with error code " + errorCode);
                    }
                }
            });
        }
    }

    @Override
    public boolean isReady() {
        // Returns false when no activity was attached or it has been garbage collected; otherwise
        // the SDK decides whether an interstitial is ready for that activity.
        return (activityRef!=null && activityRef.get()!=null) ?
                AppLovinInterstitialAd.isAdReadyToDisplay( activityRef.get() ) : false;
    }

    @Override
    protected void show() {
        // Does nothing unless init has run and an ad is ready, so a skipped show produces no
        // listener callback at all.
        if (sdk!=null  &&  isReady() )
        {
            dialog = AppLovinInterstitialAd.create( sdk, activityRef.get() );
            // The dialog's load events feed the same listener as loadAd, so a failure here also
            // counts as a load failure in the sandwich.
            dialog.setAdLoadListener(new AppLovinAdLoadListener() {

                @Override
                public void adReceived(AppLovinAd ad) {
                    if( listener!=null ) {
                        listener.onAdLoaded();
                    }
                }

                @Override
                public void failedToReceiveAd(int errorCode) {
                    if( listener!=null ) {
                        listener.onAdLoadFailed();
                    }
                    if (errorCode == 204){
                        // AppLovin SDK reported a no-fill response
                        Log.e(platformName,"No-fill: No ads are currently available for this device/country");
                    }else{
                        Log.e(platformName,"Interstitial failed to load with error code " + errorCode);
                    }
                }
            });
            // Display and hide are the only dialog events forwarded to listener; the click and
            // video events below are only logged.
            dialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(final AppLovinAd ad) {
                    if( listener!=null ) {
                        listener.onAdShown();
                    }
                    Log.e(platformName, "Interstitial Displayed");
                }

                @Override
                public void adHidden(AppLovinAd ad) {
                    if( listener!=null ) {
                        listener.onAdHidden();
                    }
                    Log.e(platformName,"Interstitial Hidden");
                }
            });
            dialog.setAdClickListener(new AppLovinAdClickListener() {
                @Override
                public void adClicked(AppLovinAd ad) {
                    Log.e(platformName,"Interstitial Clicked");
                }
            });
            dialog.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
                @Override
                public void videoPlaybackBegan(AppLovinAd ad) {
                    Log.e(platformName,"Video Started");
                }

                @Override
                public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
                    Log.e(platformName,"Video Ended");
                }
            });
            dialog.show();
        }
    }
}
