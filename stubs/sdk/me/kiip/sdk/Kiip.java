/* Stand-in for the Kiip rewards SDK (an ad service, not rebuilt). init starts it with the app's key
 * and secret (not checked: there is no server); getInstance() is null before. setUserId sets the
 * user the rewards are for. saveMoment: the moment earns a local reward (a poptart for it) without
 * network, reported to the callback (onFailed on failure, onFinished when done) on the main
 * thread; a moment without a name fails. */
package me.kiip.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class Kiip {

    public interface Callback {
        void onFailed(Kiip kiip, Exception exception);

        void onFinished(Kiip kiip, Poptart poptart);
    }

    private static volatile Kiip instance;

    private volatile String userId;

    private Kiip() {
    }

    public static synchronized void init(Application application, String appKey, String appSecret) {
        instance = new Kiip();
    }

    public static Kiip getInstance() {
        return instance;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void saveMoment(final String momentId, final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(momentId)) {
                    callback.onFailed(Kiip.this, new IllegalArgumentException("A moment needs a name"));
                } else {
                    callback.onFinished(Kiip.this, new Poptart(momentId));
                }
            }
        });
    }
}
