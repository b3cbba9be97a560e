/*
 * Stands in for a ViewController before the real one exists. Each call, and each call on its event
 * sink, either forwards straight to the delegate or, while the delegate is null, is wrapped in a
 * Pending runnable and appended to one shared list. setDelegate then installs the delegate and
 * replays that list in arrival order. The Pending classes and the inner ForwardingCallbacks all
 * reach the same delegate field through this bridge.
 */
package com.obrorio.android.views;

import android.app.Activity;

import com.obrorio.android.api.ApiClient;
import com.obrorio.android.controller.ViewController;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public final class ViewBridge implements ViewController {
    /**
     * Shared bridge, created lazily on the first getInstance call.
     */
    private static ViewBridge instance;

    /**
     * Stays null until setDelegate runs. The field is package-visible so that the Pending
     * runnables can call through it.
     */
    ViewController delegate;

    public ViewBridge() {
        delegate = null;
        pending = new ArrayList();
        eventSink = new ForwardingCallbacks();
    }

    /**
     * FIFO list of Runnable calls that arrived before a delegate was set. It is emptied only by
     * setDelegate.
     */
    private ArrayList pending;
    private ViewController.EventSink eventSink;

    public static ViewBridge getInstance() {
        if (instance == null) {
            instance = new ViewBridge();
        }
        return instance;
    }

    @Override
    public final ViewController.EventSink getEventSink() {
        return eventSink;
    }

    @Override
    public final synchronized void markActivityFinished(Activity activity) {
        // With no delegate yet, the call is deferred rather than dropped.
        if (delegate == null) {
            pending.add(new PendingActivityOpen(this, activity));
        } else {
            delegate.markActivityFinished(activity);
        }
    }

    @Override
    public final synchronized void addListener(ViewController.ActionListener actionlistener) {
        if (delegate == null) {
            pending.add(new PendingListenerAdd(this, actionlistener));
        } else {
            delegate.addListener(actionlistener);
        }
    }

    @Override
    public final synchronized void addObserver(ViewController.ResultObserver resultobserver) {
        if (delegate == null) {
            pending.add(new PendingObserverAdd(this, resultobserver));
        } else {
            delegate.addObserver(resultobserver);
        }
    }

    /**
     * The delegate is assigned before the replay, because each queued runnable reads
     * owner.delegate when it runs. Replaying in list order keeps every call, such as an add
     * followed by a remove, in the order it arrived.
     */
    public final synchronized void setDelegate(ViewController viewcontroller) {
        delegate = viewcontroller;
        Iterator iterator = pending.iterator();
        while (iterator.hasNext()) {
            ((Runnable)iterator.next()).run();
        }
        // Clearing happens after every runnable has run. Any queued runnable that throws stops the
        // loop before this line, so the list is not cleared.
        pending.clear();
    }

    @Override
    public final synchronized void markActivityCreated(Class class1) {
        if (delegate == null) {
            pending.add(new PendingClassOpen(this, class1));
        } else {
            delegate.markActivityCreated(class1);
        }
    }

    @Override
    public final synchronized void sendJson(JSONObject jsonobject) {
        if (delegate == null) {
            pending.add(new PendingJsonSend(this, jsonobject));
        } else {
            delegate.sendJson(jsonobject);
        }
    }

    @Override
    public final synchronized void removeListener(ViewController.ActionListener actionlistener) {
        if (delegate == null) {
            pending.add(new PendingListenerRemove(this, actionlistener));
        } else {
            delegate.removeListener(actionlistener);
        }
    }

    /**
     * Event-sink side of the bridge. It applies the same rule to each method: queue while the
     * delegate is null, otherwise forward to the delegate's own event sink.
     */
    final class ForwardingCallbacks implements ViewController.EventSink {
        // Lets the queued runnables reach the bridge's delegate.
        final ViewBridge outer = ViewBridge.this;

        @Override
        public final void sendEvent(String s) {
            if (delegate == null) {
                pending.add(new PendingEventSend(this, s));
            } else {
                delegate.getEventSink().sendEvent(s);
            }
        }

        @Override
        public final void sendEvent(String s, ApiClient.ApiCallback apicallback) {
            if (delegate == null) {
                pending.add(new PendingKeyedEvent(this, s, apicallback));
            } else {
                delegate.getEventSink().sendEvent(s, apicallback);
            }
        }

        /**
         * The boolean argument is dropped: both branches pass false on to the delegate.
         */
        @Override
        public final void sendEvent(String s, String s1, boolean flag) {
            if (delegate == null) {
                pending.add(new PendingEventWithFlag(this, s, s1));
            } else {
                delegate.getEventSink().sendEvent(s, s1, false);
            }
        }

        @Override
        public final void removeEvent(String s) {
            if (delegate == null) {
                pending.add(new PendingEventRemove(this, s));
            } else {
                delegate.getEventSink().removeEvent(s);
            }
        }

        @Override
        public final void clearEvent(String s) {
            if (delegate == null) {
                pending.add(new PendingEventClear(this, s));
            } else {
                delegate.getEventSink().clearEvent(s);
            }
        }

    }

}
