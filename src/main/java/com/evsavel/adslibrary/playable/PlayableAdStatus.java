/*
 * Tracks the adapter last started by loadNext and its load state; canLoad blocks a new load only
 * while state is 1, set by start until markLoadSuccess or markLoadFailed.
 */
package com.evsavel.adslibrary.playable;

public class PlayableAdStatus {
    private int state = 0;
    private InterstitialAdapter currentAd = null;

    public int index = 0;

    public InterstitialAdapter getCurrentAd() {
        return currentAd;
    }

    public void start(InterstitialAdapter ad) {
        reset();
        state = 1;
        currentAd = ad;
    }

    public void markLoadSuccess() {
        state = 2;
    }

    public void markLoadFailed() {
        state = 3;
    }

    public boolean canLoad() {
        return (state == 0 || state == 2 || state == 3);
    }

    private void reset() {
        currentAd = null;
        state = 0;
    }

}
