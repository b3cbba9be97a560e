/*
 * Keeps one process-wide manager for video ads plus a fallback playable ad. init stores the
 * activity weakly and starts loading the fallback ad. Each loadVideo call builds a fresh
 * VideoSandwich on its own looper thread, swaps it in as the current one, and forwards its load,
 * close and error events to each registered ReadyCallback. isVideoReady and showVideo read the
 * volatile current sandwich, so they find nothing until a loadVideo thread has assigned it. init
 * must run before loadVideo, because loadVideo returns without doing anything while no live
 * activity is held.
 */
package com.evsavel.adslibrary.videoads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.evsavel.adslibrary.R;
import com.evsavel.adslibrary.playable.PlayableAdSandwich;
import com.brimevia.gameservice.service.user.pojo.VideoConfigs;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoAdManager {

    /**
     * Volatile so that threads calling isVideoReady or showVideo see the sandwich assigned by the
     * latest worker thread.
     */
    private volatile VideoSandwich videoSandwich;
    /**
     * Looper of the worker thread that owns the current sandwich; quitting it makes that thread's
     * Looper.loop return so the thread can finish.
     */
    private Looper videoLooper = null;
    private static VideoAdManager instance = null;
    private PlayableAdSandwich adLoader = null;
    private WeakReference<Activity> activityRef = null;
    /**
     * Copy-on-write, so the listener callbacks can iterate over the observers while addObserver
     * runs on another thread without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<ReadyCallback> observers = new CopyOnWriteArrayList<>();
    private Handler handler = null;
    private ExecutorService singleThreadExecutor = null;
    private boolean rewarded = false;

    private VideoAdManager() {
    }

    /**
     * Creates the single instance lazily; the second null check inside the lock stops two racing
     * threads from each creating one.
     */
    public static VideoAdManager getInstance() {
        if (instance == null) {
            synchronized (VideoAdManager.class) {
                if (instance == null) {
                    instance = new VideoAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null activity leaves every field unset, so loadVideo later returns early and
     * isFallbackAdReady stays false.
     */
    public void init(Activity activity) {
        if (activity == null)
            return;

        activityRef = new WeakReference<>(activity);
        initAdLoader(activity);
        singleThreadExecutor = Executors.newSingleThreadExecutor();
        handler = new Handler();
    }

    /**
     * Starts the fallback ad's first load right away, so it may be ready by the time
     * showFallbackAd is called.
     */
    private void initAdLoader(Activity activity) {
        adLoader = new PlayableAdSandwich();
        adLoader.init(activity, null);
        adLoader.loadNext();
    }

    /**
     * load video ads
     */
    public void loadVideo(final VideoConfigs configs) {
        // Does nothing unless init has stored an activity that is still alive and configs are
        // given.
        if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing() || configs == null)
            return;
        // Each load gets its own thread: a thread whose Looper was quit can't prepare another.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // run a message loop on this worker thread
                Looper.prepare();
                // The listener passed here fans the sandwich's ad events out to the observers:
                // loaded, closed and error are forwarded, while opened and clicked are ignored.
                final VideoSandwich sandwich = new VideoSandwich((Context) activityRef.get(), configs, new BaseVideoAd.VideoAdListener() {
                    @Override
                    public void onAdLoaded(BaseVideoAd ad) {
                        // Any ad finishing its load reports availability true to each observer.
                        if (observers != null) {
                            Iterator iterator = observers.iterator();

                            while(iterator.hasNext()) {
                                ReadyCallback c = (ReadyCallback)iterator.next();
                                c.onAvailabilityChanged(true);
                            }
                        }
                    }

                    @Override
                    public void onAdOpened(BaseVideoAd ad) {

                    }

                    @Override
                    public void onAdClosed(BaseVideoAd ad) {
                        // A closed ad calls onReady on each observer instead of changing the
                        // reported availability.
                        if (observers != null) {
                            Iterator iterator = observers.iterator();

                            while(iterator.hasNext()) {
                                ReadyCallback c = (ReadyCallback)iterator.next();
                                c.onReady();
                            }
                        }
                    }

                    @Override
                    public void onAdClicked(BaseVideoAd ad) {

                    }

                    @Override
                    public void onAdError(BaseVideoAd ad) {
                        // An error reports availability false without checking whether another ad
                        // in the sandwich is still loaded.
                        if (observers != null) {
                            Iterator iterator = observers.iterator();

                            while(iterator.hasNext()) {
                                ReadyCallback c = (ReadyCallback)iterator.next();
                                c.onAvailabilityChanged(false);
                            }
                        }
                    }
                });
                // The swap happens under the manager's lock so the sandwich and its looper change
                // together. For example, a second loadVideo call quits the first thread's looper,
                // that thread's Looper.loop returns and the thread ends, leaving only the newest
                // thread alive.
                synchronized (VideoAdManager.this) {
                    videoSandwich = sandwich;
                    if (videoLooper != null)
                        videoLooper.quit();
                    videoLooper = Looper.myLooper();
                }
                // Starts loading the new sandwich's ads only after it has become the current one.
                sandwich.loadAll();
                // Blocks this thread until its Looper is quit by the next loadVideo call.
                Looper.loop();
            }
        }).start();
    }

    /**
     * check whether any one of the video ad is ready
     *
     * @return true if at least one video is ready, otherwise return false;
     */
    public boolean isVideoReady() {
        // Stays null until the first loadVideo worker reaches its synchronized swap.
        if (videoSandwich == null)
            return false;

        return videoSandwich.isAnyLoaded();
    }

    /**
     * show video ad
     *
     * @param isSuccess whether to show a toast when no video is ready
     */
    public void showVideo(BaseVideoAd.VideoAdListener videoAdListener, boolean isSuccess) {
        // With no sandwich yet, this method shows neither an ad nor a toast.
        if (videoSandwich != null) {
            if (videoSandwich.isAnyLoaded()) {
                // The caller's listener is attached before showNext so it receives the events of
                // the ad being shown; it replaces any listener attached earlier.
                videoSandwich.setListener(videoAdListener);
                // Posts an EmptyVideoAd event on the default EventBus before the ad is shown, for
                // whatever subscribers are registered.
                EventBus.getDefault().post(new EmptyVideoAd());
                videoSandwich.showNext();
            } else {
                // The toast needs isSuccess to be true and a live, non-finishing activity to build
                // it from.
                if (isSuccess && activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
                    Toast.makeText(activityRef.get(), activityRef.get().getString(R.string.video_not_ready), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Detaches the listener set by showVideo, so it gets no further events from the current
     * sandwich.
     */
    public void clearCallback() {
        if (videoSandwich != null) {
            videoSandwich.setListener(null);
        }
    }

    public void showFallbackAd() {
        // Does nothing if init never ran or the fallback ad isn't ready yet.
        if (adLoader != null && adLoader.isReady()) {
            adLoader.show();
        }
    }

    public boolean isFallbackAdReady() {
        return adLoader != null && adLoader.isReady();
    }

    public void addObserver(ReadyCallback observer) {
        // Null and already-registered observers are ignored, so each callback gets each event
        // once.
        if (observers != null && observer != null && !observers.contains(observer))
            observers.add(observer);
    }

    public void setRewarded(boolean isRewarded) {
        this.rewarded = isRewarded;
    }
}
