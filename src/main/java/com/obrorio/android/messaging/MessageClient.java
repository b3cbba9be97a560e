package com.obrorio.android.messaging;

import java.util.ArrayList;

/**
 * A client of the message stream.
 */
public interface MessageClient {
    MessageClient addListener(MessageListener listener);

    void cancel();

    void download(ArrayList ack, double timeout, long lastId, Long signalMessageId);
}
