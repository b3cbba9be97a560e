package com.obrorio.android.events;

import com.obrorio.android.ObrorioEvent;
import com.obrorio.android.ObrorioEventStatusChangeListener;
import com.obrorio.android.TPEventStatus;
import com.obrorio.android.TouchpointInfo;
import com.obrorio.android.configuration.DefaultJsonInterface;
import com.obrorio.android.logging.Logger;
import com.obrorio.android.network.UrlBuilder;
import com.obrorio.android.tracking.ImpressionTracker;
import com.obrorio.android.util.PlatformInfo;
import com.obrorio.android.webview.WebViewManager;


import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One event: its offers and its offer wall page, as the offers API last answered (update()).
 * fire() shows the wall when the event has one and the listener agrees. The public wrapper is
 * held as the parent while this event lives. Used on the dispatcher thread.
 */
public final class EventCore {

    public interface EventStatusListener {
        void openFlow(EventCore event, String viewName);

        boolean shouldOpen(EventCore event);

        void onClosed(EventCore event);

        void onUnavailable(EventCore event);
    }

    private final String name;
    private final EventStatusListener listener;
    private final Logger log = Logger.getInstance().withTag(this);
    private ObrorioEvent parent;
    private String paramsKey = "{}";
    private WebViewManager views;
    private ImpressionTracker impressions;
    private JSONArray offers = new JSONArray();
    private int offerIndex;
    private String wallUrl;
    private ObrorioEventStatusChangeListener onStatusChange;

    public EventCore(String name, EventStatusListener listener) {
        this.name = name;
        this.listener = listener;
    }

    /**
     * Sets the event up with its serialized parameters and the parts it shows and reports
     * through.
     */
    public final void attach(String paramsKey, WebViewManager views, ImpressionTracker impressions) {
        this.paramsKey = paramsKey;
        this.views = views;
        this.impressions = impressions;
    }

    /**
     * Takes the offers API's answer: "offers" and the "wall_url" page showing them. The page is
     * loaded ahead, and a listener hears HAS_OFFERS when there are offers.
     */
    public final void update(JSONObject answer) {
        JSONArray list = answer.optJSONArray("offers");
        offers = list == null ? new JSONArray() : list;
        offerIndex = 0;
        String wall = answer.optString("wall_url", null);
        wallUrl = wall == null ? null : UrlBuilder.resolve(wall);
        trace(offers.length() + " offers, wall " + wallUrl);
        if (wallUrl != null && views != null) {
            views.preload(this, wallUrl);
        }
        if (offers.length() > 0) {
            reportStatus();
        }
    }

    public final void fire() {
        if (wallUrl == null || views == null) {
            trace("nothing to show");
            listener.onUnavailable(this);
        } else if (listener.shouldOpen(this)) {
            views.show(this, wallUrl);
            listener.openFlow(this, "offer_wall");
        }
    }

    /**
     * Reports that the current offer was seen.
     */
    public final void fireImpression() {
        JSONObject offer = offers.optJSONObject(offerIndex);
        if (offer != null && impressions != null) {
            impressions.track(offer);
        }
    }

    /**
     * The event's view has closed.
     */
    public final void closed() {
        listener.onClosed(this);
    }

    public final void setOnStatusChange(ObrorioEventStatusChangeListener onChange) {
        onStatusChange = onChange;
        if (offers.length() > 0) {
            PlatformInfo.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    reportStatus();
                }
            });
        }
    }

    private void reportStatus() {
        if (onStatusChange != null) {
            onStatusChange.statusChanged(getParent(), TPEventStatus.HAS_OFFERS);
        }
    }

    public final TouchpointInfo getTouchpointInfo() {
        JSONObject offer = offers.optJSONObject(offerIndex);
        return offer == null ? null : new TouchpointInfo(new DefaultJsonInterface(offer));
    }

    public final int getOfferCount() {
        return offers.length();
    }

    public final int getOfferIndex() {
        return offerIndex;
    }

    public final int nextOffer() {
        if (offerIndex < offers.length() - 1) {
            offerIndex++;
        }
        return offerIndex;
    }

    public final int previousOffer() {
        if (offerIndex > 0) {
            offerIndex--;
        }
        return offerIndex;
    }

    public final String getFullName() {
        return name;
    }

    /**
     * The name the app gave; the SDK uses it whole, so it equals the full name.
     */
    public final String getName() {
        return name;
    }

    public final String getParamsKey() {
        return paramsKey;
    }

    public final void trace(String message) {
        log.verbose(name + "@" + hashCode() + ": " + message);
    }

    public final ObrorioEvent getParent() {
        return parent;
    }

    public final void setParent(ObrorioEvent parent) {
        this.parent = parent;
    }
}
