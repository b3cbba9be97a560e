package com.obrorio.android.communication;

import com.obrorio.android.messaging.MessageListener;

/**
 * The SDK's messaging types.
 */
public final class Messenger {

    /**
     * Where a part registers for the messages of a name.
     */
    public interface MessageBus {
        void register(String messageName, MessageListener listener);
    }

    private Messenger() {
    }
}
