/*
 * Keeps two maps keyed by vic: the events that were preloaded or shown, and callbacks waiting for
 * a view to close. preload and show record the event. When the bridge reports a finished activity,
 * the callback for its vic is answered with {"closed": vic} and every listener is handed the
 * event. Observers receive any JSON passed to sendJson, and removeEvent or clearEvent destroy a
 * stored preloaded view.
 */
package com.obrorio.android.webview;

import android.app.Activity;
import android.content.Intent;

import com.obrorio.android.api.ApiClient;
import com.obrorio.android.assets.OfferRepository;
import com.obrorio.android.controller.ViewController;
import com.obrorio.android.core.PreloadedViewStore;
import com.obrorio.android.events.EventCore;
import com.obrorio.android.logging.Logger;
import com.obrorio.android.views.ViewBridge;
import com.obrorio.android.views.webcontainer.WebContainerActivity;
import com.obrorio.android.views.webcontainer.WebContainerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The events' web views: it loads an event's page ahead into the PreloadedViewStore, shows it in
 * a WebContainerActivity, and, as the ViewBridge's controller, tells its listeners when that
 * activity finishes. A view's id (vic) is its event's full name. Runs on the UI thread.
 */
public final class WebViewManager implements ViewController, ViewController.EventSink {
    private final Activity activity;
    private final Logger log = Logger.getInstance().withTag(this);
    private final HashMap<String, EventCore> events = new HashMap<String, EventCore>();
    private final HashMap<String, ApiClient.ApiCallback> callbacks = new HashMap<String, ApiClient.ApiCallback>();
    private final ArrayList<ActionListener> listeners = new ArrayList<ActionListener>();
    private final ArrayList<ResultObserver> observers = new ArrayList<ResultObserver>();

    public WebViewManager(Activity activity, OfferRepository assets) {
        this.activity = activity;
        // Registers this manager with the ViewBridge singleton at construction, so it receives the
        // bridge's activity reports; the assets argument is not kept.
        ViewBridge.getInstance().setDelegate(this);
    }

    /**
     * Loads the event's page into a view kept for its screen.
     */
    public final void preload(EventCore event, String url) {
        String vic = event.getFullName();
        events.put(vic, event);
        WebContainerView view = new WebContainerView(activity, vic, null);
        view.initialize();
        view.load(url, null);
        // A second preload for the same event replaces the stored view, and the old one is
        // destroyed here so it is released rather than dropped with its page still loaded.
        WebContainerView replaced = PreloadedViewStore.put(vic, view);
        if (replaced != null) {
            replaced.destroy();
        }
    }

    /**
     * Opens the event's page at url in a WebContainerActivity.
     */
    public final void show(EventCore event, String url) {
        String vic = event.getFullName();
        events.put(vic, event);
        activity.startActivity(new Intent(activity, WebContainerActivity.class)
                .putExtra("url", url)
                .putExtra("vic", vic));
    }

    @Override
    public final EventSink getEventSink() {
        return this;
    }

    @Override
    public final void markActivityCreated(Class viewClass) {
        log.debug("view created: " + viewClass.getSimpleName());
    }

    /**
     * The bridge hands over a view activity that is finishing.
     */
    @Override
    public final void markActivityFinished(Activity view) {
        // The vic comes from the intent extra that show puts on the activity; an activity started
        // without that extra gives a null vic.
        String vic = view.getIntent().getStringExtra("vic");
        log.debug("view finished: " + vic);
        // remove makes each registered callback fire at most once; a vic with no waiting callback
        // goes straight to the listeners.
        ApiClient.ApiCallback callback = callbacks.remove(vic);
        if (callback != null) {
            try {
                callback.onResult(new JSONObject().put("closed", vic));
            } catch (JSONException e) {
                log.exception(e);
            }
        }
        // Iterating over a copy lets a listener remove itself during the call without a
        // ConcurrentModificationException. The event passed is null when the vic was never
        // recorded or has been removed.
        for (ActionListener listener : new ArrayList<ActionListener>(listeners)) {
            listener.onViewClosed(events.get(vic));
        }
    }

    @Override
    public final void addListener(ActionListener listener) {
        listeners.add(listener);
    }

    @Override
    public final void removeListener(ActionListener listener) {
        listeners.remove(listener);
    }

    @Override
    public final void addObserver(ResultObserver observer) {
        observers.add(observer);
    }

    @Override
    public final void sendJson(JSONObject json) {
        for (ResultObserver observer : new ArrayList<ResultObserver>(observers)) {
            observer.onResult(json);
        }
    }

    @Override
    public final void sendEvent(String key) {
        EventCore event = events.get(key);
        if (event != null) {
            event.fire();
        }
    }

    @Override
    public final void sendEvent(String key, ApiClient.ApiCallback callback) {
        // A second call for the same key replaces the earlier callback, so only the latest one is
        // answered when the view closes.
        callbacks.put(key, callback);
        sendEvent(key);
    }

    @Override
    public final void sendEvent(String key, String value, boolean flag) {
        // Here value is the URL to open; the flag is not used, and an unknown key does nothing.
        EventCore event = events.get(key);
        if (event != null) {
            show(event, value);
        }
    }

    @Override
    public final void removeEvent(String key) {
        events.remove(key);
        clearEvent(key);
    }

    @Override
    public final void clearEvent(String key) {
        WebContainerView view = PreloadedViewStore.take(key);
        if (view != null) {
            view.destroy();
        }
    }
}
