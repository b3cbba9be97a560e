/*
 * Shared base for each ad network adapter. start keeps a weak reference to the activity, the slot
 * config and a listener, then calls configureType before initialize, so videoName is set before
 * the subclass sets up its SDK. Subclasses call onAdLoaded, onAdOpened, onAdClosed, onAdClicked
 * and onAdError from SDK callbacks; these update the loaded flag, dismiss the progress dialog, log
 * an analytics event tagged with videoName and notify the listener. showWithProgress puts up a
 * loading dialog and then calls the subclass show.
 */
package com.evsavel.adslibrary.videoads;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.evsavel.adslibrary.R;
import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.widget.LoadingDialog;
import com.brimevia.gameservice.service.user.pojo.RCAd;

import java.lang.ref.WeakReference;

/**
 * 视频基类
 *
 */

public abstract class BaseVideoAd {

    /**
     * Held weakly so the adapter does not keep a destroyed activity alive; each use has to allow
     * get() to return null.
     */
    protected WeakReference<AppCompatActivity> activityRef = null;
    protected RCAd ad;
    /**
     * Set by onAdLoaded and cleared by onAdOpened and onAdError; onAdClosed leaves it unchanged.
     * The default isReady returns it, but several subclasses answer from their SDK instead.
     */
    protected boolean loaded;
    protected VideoSandwich.VideoName videoName;
    /**
     * Created on the first showWithProgress that finds a live activity, then reused on later
     * calls.
     */
    protected LoadingDialog progressDialog;
    protected VideoAdListener listener;

    /**
     * Must be called before any other method, because subclasses read activityRef and ad inside
     * initialize.
     */
    public void start (AppCompatActivity activity, RCAd ad, VideoAdListener l){
        activityRef = new WeakReference<AppCompatActivity>(activity);
        this.ad = ad;
        this.listener = l;
        configureType();
        initialize();
    }

    //创建广告
    public abstract void initialize();

    //加载广告
    public abstract void load();

    /**
     * 显示广告
     *
     */
    public abstract void show();

    //重新加载视频
    public abstract void reload();

    //设置广告类型
    public abstract void configureType();

    //设置listener
    public void setListener (VideoAdListener l){
        listener = l;
    }

    /**
     * 显示进度条并显示广告
     *
     */
    public void showWithProgress(){
        // The first call with a live activity creates and shows the dialog, and later calls show
        // it again; with no dialog and no live activity, the ad is still shown, just without a
        // dialog.
        if (progressDialog != null) {
            progressDialog.show();
        } else if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
            progressDialog = new LoadingDialog(activityRef.get());
            progressDialog.setMessage(activityRef.get().getString(R.string.loading));
            progressDialog.show();
        }
        show();
    }

    public boolean isReady() {
        return loaded;
    }

    /**
     * 返回监听
     *
     */
    public interface VideoAdListener {
        abstract void onAdLoaded(BaseVideoAd video);

        abstract void onAdOpened(BaseVideoAd video);

        abstract void onAdClosed(BaseVideoAd video);

        abstract void onAdError(BaseVideoAd video);

        abstract void onAdClicked(BaseVideoAd video);
    }

    public void onAdLoaded(){
        if (this.listener != null) {
            this.listener.onAdLoaded(this);
        }
        // The listener is notified before loaded becomes true, so a listener that checks the base
        // flag during the callback still sees false.
        loaded = true;

        if (getVideoName() != null) {
            Analytics.logEvent("OfferWallEvent", getVideoName().name(), "onOfferWallLoaded");
            Log.d("BaseVideo", "onOfferWallLoaded: " + getVideoName());
        }
    }

    public void onAdOpened(){
        if (this.listener != null) {
            this.listener.onAdOpened(this);
        }
        dismissProgress();
        loaded = false;

        if (getVideoName() != null) {
            Analytics.logEvent("OfferWallEvent", getVideoName().name(), "onOfferWallOpened");
            Log.d("BaseVideo", "onOfferWallOpened: " + getVideoName());
        }
    }

    public void onAdClosed(){
        dismissProgress();
        // reload runs before the listener hears of the close, so a subclass's new request is
        // already under way by then.
        reload();

        if (getVideoName() != null) {
            Analytics.logEvent("OfferWallEvent", getVideoName().name(), "onOfferWallClosed");
            Log.d("BaseVideo", "onOfferWallClosed: " + getVideoName());
        }

        // Posting to the main looper delivers onAdClosed on the UI thread even when the SDK calls
        // back on another thread, and only after this method has returned.
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClosed(BaseVideoAd.this);
                }
            }
        });
    }

    public void onAdClicked(){
        if (this.listener != null) {
            this.listener.onAdClicked(this);
        }

        if (getVideoName() != null) {
            Analytics.logEvent("OfferWallEvent", getVideoName().name(), "onOfferWallClicked");

            Log.d("BaseVideo", "onOfferWallClicked: " + getVideoName());
        }
    }

    public void onAdError() {
        // Because the error callback is posted, it reaches the listener after loaded is cleared
        // and the dialog is dismissed below.
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdError(BaseVideoAd.this);
                }
            }
        });
        dismissProgress();
        loaded = false;

        if (getVideoName() != null) {
            Analytics.logEvent("OfferWallEvent", getVideoName().name(), "onOfferWallError");

            Log.d("BaseVideo", "onOfferWallError: " + getVideoName());
        }
    }

    public VideoSandwich.VideoName getVideoName() {
        return videoName;
    }

    private void dismissProgress() {
        // The dialog is dismissed only while its activity is alive and not finishing.
        if (progressDialog != null && activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
            progressDialog.dismiss();
        }
    }

}
