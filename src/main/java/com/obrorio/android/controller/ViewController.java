package com.obrorio.android.controller;

import android.app.Activity;

import com.obrorio.android.api.ApiClient;
import com.obrorio.android.events.EventCore;

import org.json.JSONObject;

/**
 * The SDK's view side. View activities report to it through the ViewBridge: markActivityCreated
 * when one is created, markActivityFinished when it finishes. Its listeners hear a view close, its observers
 * the JSON sent to the views, and its event sink takes the views' requests by event key.
 */
public interface ViewController {

    /**
     * Requests about the view of an event, by the event's key.
     */
    interface EventSink {
        /** Shows the event's view again. */
        void sendEvent(String key);

        /** Shows the event's view and answers through callback once it closes. */
        void sendEvent(String key, ApiClient.ApiCallback callback);

        /** Shows the event's view at the address value. */
        void sendEvent(String key, String value, boolean flag);

        /** Forgets the event and its view. */
        void removeEvent(String key);

        /** Drops the event's preloaded view, so the next show loads its page afresh. */
        void clearEvent(String key);
    }

    interface ActionListener {
        void onViewClosed(EventCore event);
    }

    interface ResultObserver {
        void onResult(JSONObject result);
    }

    EventSink getEventSink();

    void markActivityFinished(Activity activity);

    void markActivityCreated(Class viewClass);

    void addListener(ActionListener listener);

    void removeListener(ActionListener listener);

    void addObserver(ResultObserver observer);

    void sendJson(JSONObject json);
}
