package com.obrorio.android.messaging;

import org.json.JSONObject;

/**
 * Hears the message stream: a batch as it arrives (onMessages, with the last message id), the
 * end of a request (onFinished), and single messages by name as the bus hands them on
 * (onMessage).
 */
public interface MessageListener {
    void onMessage(String messageName, JSONObject message);

    void onMessages(JSONObject[] messages, long lastId);

    void onFinished();
}
