/*
 * Runs a waterfall of interstitial adapters. init builds the bean list, sorts it by priority and
 * attaches each bean's adapter with this object as listener. loadNext loads the adapter at
 * status.index and advances the index, wrapping to the start. Each failure callback counts up and
 * triggers loadNext again, while a success resets the count. isReady and show act on the adapter
 * the status last started, and init must run before loadNext or nothing loads.
 */
package com.evsavel.adslibrary.playable;

import android.app.Activity;
import android.util.Log;

import com.evsavel.adslibrary.videoads.ReadyCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayableAdSandwich implements PlayableAdListener{
    private WeakReference<Activity> activityRef = null;
    private List<PlayableAdBean> beanList = null;
    private PlayableAdStatus status = null;
    /**
     * Consecutive load failures; once it reaches 20, loadNext stops until a success resets it to
     * 0.
     */
    private int failureCount = 0;
    private List<ReadyCallback> listeners = new ArrayList<>();

    public PlayableAdSandwich() {
        status = new PlayableAdStatus();
    }

    public void init( Activity activity, List<PlayableAdBean> ele ) {
        ele = createBeans();
        if( activity==null || ele==null ) {return;}

        activityRef = new WeakReference<Activity>(activity);
        beanList = ele;
        // Sorting uses PlayableAdBean.compareTo, so lower priority values are tried first.
        Collections.sort(beanList);

        for( int i=0; i<beanList.size(); i++ ) {
            PlayableAdBean bean = beanList.get(i);
            if( bean!=null ) {
                // createAd caches the adapter, so loadNext later receives this same attached
                // instance.
                InterstitialAdapter adapter = bean.createAd();
                if( adapter!=null ) {
                    adapter.attach(activityRef.get());
                    adapter.setListener(this);
                }
            }
        }
    }

    public void loadNext() {
        if (failureCount >= 20) {
            Log.d("PlayableAdSandwitch",
                    "DEFAULT_FAILURE_NUM");
            return;
        }

        if (beanList == null || beanList.size() == 0) {
            Log.d("PlayableAdSandwitch",
                    "mPlayableAdBeanList == NULL");
            return;
        }

        if (status == null) {
            Log.d("PlayableAdSandwitch",
                    "mPlayableAdStatus == NULL");
            return;
        }

        //do not allow index overflow
        if( status.index == beanList.size() ) {
            // Wraps after the last bean, e.g. with one bean the index goes 0, then 1, then back to
            // 0 on the next call.
            status.index = 0;
        }

        //Get the ad adapter that needs to be loaded
        PlayableAdBean playableAdBean = beanList.get(status.index);
        if (playableAdBean == null) {
            Log.d("PlayableAdSandwitch",
                    "playableAdBean == NULL");
            return;
        }
        InterstitialAdapter playableAd = playableAdBean.createAd();
        if (playableAd == null) {
            Log.d("PlayableAdSandwitch",
                    "basePlayableAd == NULL");
            return;
        }

        //Check whether the status is OK or not
        if (!status.canLoad()) {
            Log.d("PlayableAdSandwitch",
                    "mPlayableAdStatus == false");
            return;
        }

        // Reached only when no load is in flight: canLoad is false from status.start until a
        // success or failure is marked.
        playableAd.loadAd();
        // The index advances before start, so a failure's loadNext moves on to the next bean;
        // start replaces the tracked adapter.
        status.index++;
        status.start(playableAd);
    }
    @Override
    public void onAdLoaded() {
        // A success clears the failure streak, so a later run of failures gets 20 more attempts.
        failureCount = 0;
        if (status == null) {
            Log.d("PlayableAdSandwitch",
                    "loadSuccess mPlayableAdStatus == NULL");
            return;
        }
        status.markLoadSuccess();

        if (listeners != null) {
            for (ReadyCallback listener : listeners) {
            }
        }
    }


    @Override
    public void onAdLoadFailed() {
        failureCount++;

        if (status == null) {
            Log.d("PlayableAdSandwitch",
                    "loadFailure mPlayableAdStatus == NULL");
            return;
        }

        status.markLoadFailed();

        // Immediately tries the next bean; with the single bean from createBeans this retries the
        // same adapter until 20 failures in a row.
        loadNext();
    }

    @Override
    public void onAdShown() {

    }

    @Override
    public void onAdHidden() {

    }

    public boolean isReady() {
        // Readiness comes from the adapter most recently started by loadNext, even when that load
        // failed.
        if (status == null || status.getCurrentAd() == null) {
            return false;
        }

        return status.getCurrentAd().isReady();
    }

    public void show() {
        if (status != null && status.getCurrentAd()!=null) {
            status.getCurrentAd().show();
        }
    }

    /**
     * Builds the fixed list used by init: a single Applovin entry with priority 1.
     */
    private List<PlayableAdBean> createBeans() {
        List<PlayableAdBean> list = new ArrayList<>();
        PlayableAdBean bean = null;
        bean = new PlayableAdBean();
        bean.platform = "Applovin";
        bean.priority = 1;
        list.add(bean);
        return list;
    }
}
