/*
 * Registers listeners by message name in the nested bus and fans each stream batch out to them one
 * message at a time. attach() must be given the bus before any message arrives, because onMessage
 * reads it without a check. onMessages only logs on the calling thread and then posts the loop, so
 * the listeners run later, with the messages in batch order.
 */
package com.obrorio.android.messaging;

import com.obrorio.android.communication.Messenger;
import com.obrorio.android.logging.Logger;
import com.obrorio.android.util.PlatformInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Hands the messages of the stream to the listeners registered for their name (a message names
 * itself under "name"), on the dispatcher thread.
 */
public final class OfferManager implements MessageListener {

    /**
     * The message bus the SDK's parts register with, by message name.
     */
    public static final class Builder implements Messenger.MessageBus {
        /**
         * Several listeners may share a name, and each list keeps registration order, which is the
         * order they are called in.
         */
        private final HashMap<String, ArrayList<MessageListener>> listeners = new HashMap<String, ArrayList<MessageListener>>();

        @Override
        public synchronized void register(String messageName, MessageListener listener) {
            ArrayList<MessageListener> named = listeners.get(messageName);
            if (named == null) {
                named = new ArrayList<MessageListener>();
                listeners.put(messageName, named);
            }
            named.add(listener);
        }

        synchronized MessageListener[] listenersOf(String messageName) {
            ArrayList<MessageListener> named = listeners.get(messageName);
            // Returns a copy, so a listener that registers during dispatch does not change the
            // array being walked, and an unknown name gives an empty array.
            return named == null ? new MessageListener[0] : named.toArray(new MessageListener[named.size()]);
        }
    }

    private final Logger log = Logger.getInstance().withTag(this);
    private Builder bus;

    public final void attach(Builder bus) {
        this.bus = bus;
    }

    @Override
    public final void onMessage(String messageName, JSONObject message) {
        for (MessageListener listener : bus.listenersOf(messageName)) {
            listener.onMessage(messageName, message);
        }
    }

    @Override
    public final void onMessages(final JSONObject[] messages, long lastId) {
        log.debug(messages.length + " messages up to " + lastId);
        PlatformInfo.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (JSONObject message : messages) {
                    onMessage(message.optString("name"), message);
                }
            }
        });
    }

    @Override
    public final void onFinished() {
        log.debug("message stream finished");
    }
}
