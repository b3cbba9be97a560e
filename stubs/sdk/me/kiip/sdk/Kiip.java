/* Stand-in for the Kiip rewards SDK (an ad service, not rebuilt), with the obfuscated member names
 * its callers use. init starts it with the app's key and secret (not checked: there is no server);
 * getInstance() is null before. a(String) sets the user the rewards are for. a(String, a_3) is
 * saveMoment: the moment earns a local reward (a poptart for it) without network, reported to the
 * callback (a_3: a(Kiip, Exception) on failure, a(Kiip, e_2) when done) on the main thread; a
 * moment without a name fails. */
package me.kiip.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class Kiip {

    public interface a_3 {
        void a(Kiip kiip, Exception exception);

        void a(Kiip kiip, e_2 poptart);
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

    public void a(String userId) {
        this.userId = userId;
    }

    public void a(final String momentId, final a_3 callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(momentId)) {
                    callback.a(Kiip.this, new IllegalArgumentException("A moment needs a name"));
                } else {
                    callback.a(Kiip.this, new e_2(momentId));
                }
            }
        });
    }
}
