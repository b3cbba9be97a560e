/*
 * Builds one message-download URL from the app key, session id, last id, optional signal id and
 * acknowledgements, then hands it to a StreamDownloader whose CombusStreamHandler reports back
 * through dispatchMessages or notifyFinished to the registered MessageListeners. A client performs
 * one download only. Listener access, cancel and download all synchronize on the client.
 */
package com.obrorio.android.messaging;

import com.obrorio.android.logging.Logger;
import com.obrorio.android.network.NetworkContext;
import com.obrorio.android.network.StreamDownloader;
import com.obrorio.android.user.Settings;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONObject;

final class CombusClient implements MessageClient {
    private String scheme, host;
    private int port;
    private Settings settings;
    private NetworkContext connection;
    private StreamDownloader download;
    Logger log = Logger.getInstance().withTag("ComBus" + getClass().getSimpleName());

    public CombusClient(String scheme, String host, int port,
                        Settings settings, NetworkContext conn) {
        this.host = host;
        this.port = port;
        this.scheme = scheme;
        this.settings = settings.copy();
        this.connection = conn.copy();
    }

    private ArrayList listeners = new ArrayList();

    /**
     * Called by CombusStreamHandler after a response parses; holding the client's lock keeps
     * listener changes and cancel() from interleaving with delivery.
     */
    final synchronized void dispatchMessages(JSONObject[] msgs, long lastId) {
        for (Iterator it = this.listeners.iterator(); it.hasNext();) {
            MessageListener listener = (MessageListener) it.next();
            listener.onMessages(msgs, lastId);
        }
    }

    private synchronized CombusClient appendListener(MessageListener listener) {
        this.listeners.add(listener);
        return this;
    }

    final synchronized void notifyFinished() {
        for (Iterator it = this.listeners.iterator(); it.hasNext();) {
            MessageListener listener = (MessageListener) it.next();
            listener.onFinished();
        }
    }

    @Override
    public final MessageClient addListener(MessageListener listener) {
        return appendListener(listener);
    }

    @Override
    public final synchronized void cancel() {
        // Before a download starts this does nothing; afterwards it clears the listeners first, so
        // no later callback reaches them, then cancels the transfer.
        if(download != null) {
            listeners.clear();
            download.cancel();
        }
    }

    @Override
    public final synchronized void download(ArrayList ack, double timeout, long last_id, Long signal_mess_id) {
        // download is set once and never reset, so a second call on the same client always throws.
        if(download != null) {
            throw new RuntimeException("already downloading, please use a new client");
        }

        log.debug("downloadMsgs");
        String ackString, signalMsgString = "";
        // Ids are joined with '-': [3, 7, 9] becomes "&ack=3-7-9"; a null or empty list omits the
        // parameter.
        if (null != ack && 0 < ack.size()) {
            boolean first = true;
            ackString = "&ack=";
            for (Iterator it = ack.iterator(); it.hasNext();) {
                Long item = (Long)it.next();
                if (!first) {
                    ackString += "-";
                }
                ackString += String.valueOf(item);
                first = false;
            }
        } else {
            ackString = "";
        }

        if (null != signal_mess_id) {
            signalMsgString = "&signal_message_id=" + String.valueOf(signal_mess_id);
        }
        // ts is the current time in epoch milliseconds; the signal id and ack parts follow it at
        // the end of the query.
        String url = String.format("%s://%s:%d/?app_id=%s&sid=%s&last_id=%d&ts=%d%s%s",
                this.scheme,
                this.host, this.port,
                this.settings.getAppKey(), this.settings.getSid(),
                last_id, new Date().getTime(), signalMsgString, ackString);

        log.debug("url: " + url);
        download = new StreamDownloader(connection);
        download.setCallback(new CombusStreamHandler(this));
        download.fetch("combus", url, timeout);
    }
}
