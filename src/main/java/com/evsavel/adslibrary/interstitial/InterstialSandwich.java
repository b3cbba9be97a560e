/*
 * Keeps one shared list of interstitial adapters and acts as their common InterstitialListener,
 * passing events on to a single SandwichListener. loadAdapters builds AdMob and Facebook entries
 * from the AdList, sorts them by weight and attaches each one, which creates the SDK ads.
 * setListener then starts loading every adapter. hasReadyAd and showReadyAd walk the list in
 * sorted order, so the ready adapter with the lowest weight wins.
 */
package com.evsavel.adslibrary.interstitial;

import android.content.Context;

import com.evsavel.adslibrary.interstitial.listener.SandwichListener;
import com.evsavel.adslibrary.interstitial.model.AdItem;
import com.evsavel.adslibrary.interstitial.model.AdList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class is handling the more than one interstitial Ad. The adapters are sorted by
 * ascending weight and the first loaded one is shown.
 */
public class InterstialSandwich implements BaseInterstitial.InterstitialListener {
    public enum InterstialName {
        ADMOB,
        FACEBOOK
    }

    private List<SandwichEntry> adapters = new ArrayList<>();
    private SandwichListener listener;

    // singleton
    private InterstialSandwich() { }

    private static InterstialSandwich instance;

    /**
     * Created on the first call and shared by every later caller.
     */
    public static InterstialSandwich getInstance() {
        if (instance == null) {
            instance = new InterstialSandwich();
        }
        return instance;
    }

    /**
     * Only items found by enum name and marked clicked become entries. Entries are appended to the
     * current list, so calling this again adds further adapters. A null or disabled model leaves
     * the list as it is.
     */
    public InterstialSandwich loadAdapters(Context context, AdList model) {
        if (model != null && model.enabled) {

            AdItem item = model.findItem(InterstialName.ADMOB.name());
            if (item != null && item.clicked) {
                this.adapters.add(new SandwichEntry(new AdMobInterstitial(), item));
            }


            item = model.findItem(InterstialName.FACEBOOK.name());
            if (item != null && item.clicked) {
                this.adapters.add(new SandwichEntry(new FacebookInterstitial(), item));
            }

            // sort
            Collections.sort(this.adapters);
            // attach context, interstitial and listener
            for (SandwichEntry sandwichEntry : this.adapters) {
                sandwichEntry.adapter.attach(context, sandwichEntry.config, this);
            }
        }
        return this;
    }

    /**
     * Looking for the first loaded adapter
     *
     * @return true if we found a loaded interstital
     */
    public boolean hasReadyAd() {
        for (SandwichEntry sandwichEntry : adapters) {
            if (sandwichEntry.adapter.isReady()) {
                return true;
            }
        }

        return false;
    }

    public void clearListener() {
        // Goes through setListener, so clearing the listener also calls load on every adapter.
        this.setListener(null);
    }

    /**
     * 设置广告事件监听
     *
     * @param listener
     */
    public void setListener(SandwichListener listener) {
        // Call this after loadAdapters, since load works on the ad objects that attach creates.
        this.listener = listener;

        // 设置监听后加载所有广告
        for (SandwichEntry sandwichEntry : adapters) {
            sandwichEntry.adapter.load();
        }
    }

    /**
     * Sets the listener without starting any loads, unlike setListener.
     */
    public InterstialSandwich withListener(SandwichListener listener) {
        this.listener = listener;

        return this;
    }


    /**
     * Showing the first loaded interstitial
     */
    public void showReadyAd() {
        for (SandwichEntry sandwichEntry : adapters) {
            if (sandwichEntry.adapter.isReady()) {
                // The break limits each call to showing at most one ad.
                sandwichEntry.adapter.show();
                break;
            }
        }
    }


    @Override
    public void onDismissed(BaseInterstitial adapter) {
        if (null != listener) {
            listener.onClosed(adapter);
        }
    }

    @Override
    public void onFailedToLoad(BaseInterstitial adapter) {
        if (null != listener) {
            listener.onFailedToLoad(adapter);
        }
    }

    /**
     * Leaving the app is not passed on, so SandwichListener gets no callback for it.
     */
    @Override
    public void onLeftApplication(BaseInterstitial adapter) {

    }

    @Override
    public void onLoaded(BaseInterstitial adapter) {
        if (null != listener) {
            listener.onLoaded(adapter);
        }
    }

    @Override
    public void onOpened(BaseInterstitial adapter) {
        if (null != listener) {
            listener.onOpened(adapter);
        }
    }

    @Override
    public void onClicked(BaseInterstitial adapter) {
        if (null != listener) {
            listener.onClicked(adapter);
        }
    }

    private class SandwichEntry implements Comparable {
        private BaseInterstitial adapter;
        private AdItem config;

        private SandwichEntry(BaseInterstitial adapter, AdItem config) {
            this.adapter = adapter;
            this.config = config;
        }

        public int comparePriority(SandwichEntry other) {
            // Plain subtraction of the weights: a negative result puts this entry first.
            return this.config.weight - other.config.weight;
        }

        @Override
        public int compareTo(Object o) {
            return comparePriority((SandwichEntry) o);
        }
    }

}
