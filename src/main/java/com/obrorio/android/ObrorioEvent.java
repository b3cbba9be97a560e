package com.obrorio.android;

import android.os.Handler;
import android.os.Looper;

import com.obrorio.android.events.EventCore;
import com.obrorio.android.logging.Logger;
import com.obrorio.android.util.PlatformInfo;

/**
 * Public wrapper around an EventCore. Every method except isAvailable() forwards to event.
 */
public class ObrorioEvent {

    /**
     * Receives the result of isAvailable()
     */
    public interface IsAvailableCallback {
        void isAvailableCallback(boolean isAvailable);
    }

    private Logger logger = Logger.getInstance().withTag(this);
    EventCore event;
    Handler handler = new Handler(Looper.getMainLooper());

    protected ObrorioEvent(EventCore event) {
        this.event = event;
        if (event != null) {
            // Links the core event back to this wrapper, so ObrorioCore.createEvent can return
            // the same wrapper from its cache.
            event.setParent(this);
            event.trace("creating parent event");
        }
        // The wrapper and the core event are identified by their hash codes. A null event is
        // logged as "null".
        logger.verbose("new event TPE@" + hashCode() + " to Event@" + (event == null ? null : event.hashCode() + " name " + event.getName()));
    }

    /**
     * Fires event. Shows the UI appropriate for this event
     */
    public void fire() {
        event.fire();
    }

    /**
     * Fires event impression
     */
    public void fireImpression() {
        event.fireImpression();
    }

    /**
     * @return full event name
     */
    public String getFullName() {
        return event.getFullName();
    }

    /**
     * @return Partial event name
     */
    public String getName() {
        return event.getName();
    }

    /**
     * @return total number of dynamic offers shipped with the event
     */
    public int getOfferCount() {
        return event.getOfferCount();
    }

    public int getOfferIndex() {
        return event.getOfferIndex();
    }

    public TouchpointInfo getTouchpointInfo() {
        return event.getTouchpointInfo();
    }

    public void isAvailable(final IsAvailableCallback cb) {
        // A null callback is ignored and no availability task is posted. The result arrives later
        // through AvailabilityTask on the platform runner.
        if (cb != null) {
            PlatformInfo.getInstance().post(new AvailabilityTask(this, cb));
        }
    }

    /**
     * @return index of a dynamic offer shown after this event
     */
    public int nextOffer() {
        return event.nextOffer();
    }
    /**
     * @return index of previously shown dynamic offer
     */
    public int previousOffer() {
        return event.previousOffer();
    }
    /**
     * Sets status for listener
     */
    public void setOnStatusChange(ObrorioEventStatusChangeListener onChange) {
        event.setOnStatusChange(onChange);
    }

}
