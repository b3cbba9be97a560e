/* Stand-in for the Tapjoy SDK (not served by any registry): connect succeeds without network and
 * reports on the main thread; placements need a connection. */
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public class Tapjoy {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile boolean connected;
    private static String sdkKey;
    private static Hashtable<String, Object> connectFlags;

    private Tapjoy() {
    }

    public static void connect(Context context, String key, Hashtable<String, Object> flags,
                               final TJConnectListener listener) {
        sdkKey = key;
        connectFlags = flags;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                connected = true;
                if (listener != null) {
                    listener.onConnectSuccess();
                }
            }
        });
    }

    public static boolean isConnected() {
        return connected;
    }
}
