/*
 * Runs one GET with retries on a thread started by fetch(). run() loops over tryOnce(), sleeping
 * between failed tries with a wait that grows by the context's factor up to its limit. It ends
 * once the callback accepts a stream, or by handing the callback null. setCallback() must come
 * before fetch(), since the thread calls the callback. cancel() sets a flag that is checked before
 * each try, and interrupts the thread, which ends a pending sleep at once.
 */
package com.obrorio.android.network;

import com.obrorio.android.logging.Logger;
import com.obrorio.android.util.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one address on its own thread with HttpURLConnection and hands the answer's stream
 * to the callback. A failed try, or a callback that returns false, is tried again as the
 * NetworkContext says; when the tries are used up or cancel() was called, the callback gets a
 * null stream.
 */
public final class StreamDownloader implements Runnable {

    public interface StreamCallback {
        boolean onResponse(String url, InputStream stream);
    }

    private final NetworkContext connection;
    private final Logger log = Logger.getInstance().withTag(this);
    private StreamCallback callback;
    private String tag;
    private String url;
    private double timeout;
    private volatile boolean cancelled;
    private volatile Thread thread;

    public StreamDownloader(NetworkContext connection) {
        this.connection = connection;
    }

    public final void setCallback(StreamCallback callback) {
        this.callback = callback;
    }

    /**
     * Starts the download; timeout is in seconds.
     */
    public final void fetch(String tag, String url, double timeout) {
        this.tag = tag;
        this.url = url;
        this.timeout = timeout;
        thread = new Thread(this, "obrorio-" + tag);
        thread.start();
    }

    public final void cancel() {
        cancelled = true;
        if (thread != null) {
            thread.interrupt();
        }
    }

    @Override
    public final void run() {
        double delay = connection.getDelay();
        // With retries 3, delay 1, factor 2 and limit 60 there are four tries, with waits of 1, 2
        // and 4 seconds between them; a negative retries count keeps looping until a try succeeds
        // or cancel() is called.
        for (int tries = 1; !cancelled; tries++) {
            if (tryOnce()) {
                return;
            }
            if (connection.getRetries() >= 0 && tries > connection.getRetries()) {
                break;
            }
            try {
                Thread.sleep((long) (delay * 1000));
            } catch (InterruptedException e) {
                break;
            }
            delay = Math.min(delay * connection.getFactor(), connection.getLimit());
        }
        // Reached after the tries are used up, after an interrupted sleep, or when cancel() came
        // before a try.
        callback.onResponse(url, null);
    }

    private boolean tryOnce() {
        log.debug(tag + ": GET " + url);
        HttpURLConnection http = null;
        InputStream in = null;
        try {
            http = (HttpURLConnection) new URL(url).openConnection();
            http.setConnectTimeout((int) (timeout * 1000));
            http.setReadTimeout((int) (timeout * 1000));
            if (http.getResponseCode() != HttpURLConnection.HTTP_OK) {
                log.warn(tag + ": HTTP " + http.getResponseCode() + " from " + url);
                return false;
            }
            in = http.getInputStream();
            // The finally block closes the stream and drops the connection once this returns, so
            // the callback must read the stream before returning; returning false asks for another
            // try.
            return callback.onResponse(url, in);
        } catch (IOException e) {
            log.warn(tag + ": " + e);
            return false;
        } finally {
            IoUtils.closeQuietly(in);
            if (http != null) {
                http.disconnect();
            }
        }
    }
}
