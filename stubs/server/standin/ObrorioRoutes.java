/*
 * Stands in for the Obrorio SDK's servers (the SDK under com.obrorio.android): its config server,
 * the user's session, the offers API with each event's offer wall page, offer completion, offer
 * impressions, and the rewards credited for completed offers. The addresses it hands out are
 * relative to the config address the app's obrorio_config_url setting points at. It keeps in
 * memory the offers of each app's events and, per user (app key and SID), the offers completed
 * and the rewards waiting and claimed; each answer is computed from the request and that state.
 */
package standin;

import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registers nine GET routes on the shared StandInServer, each handing the decoded query to a
 * method that reads and changes the maps held by one ObrorioRoutes instance. A user is keyed by
 * app_id and sid and is created by the first request of any route that calls user. An event's
 * three offers are keyed by app_id and event and are made on first sight, whichever route asks
 * first; their ids run from event-1 to event-3 and they pay 50, 100 and 150 coins. So no route has
 * to be called before another. Completing an offer, through the link on the wall page, drops it
 * from later offer lists and queues its reward once. Claim moves the queued rewards into claimed
 * and links a page that looks the given ids up in claimed, so an id that was never claimed is left
 * off that page. Impressions are counted per app and offer, not per user. A missing app_id, sid,
 * event or offer is refused with 400 where need reads it.
 */
final class ObrorioRoutes {

    /** One user of one app. */
    private static final class User {
        int sessions;
        final Set<String> completed = new HashSet<>();
        final List<JsonObject> waiting = new ArrayList<>();
        final Map<String, JsonObject> claimed = new HashMap<>();
    }

    private final Map<String, List<JsonObject>> offersByEvent = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Integer> impressions = new HashMap<>();

    static void register(StandInServer server) {
        ObrorioRoutes routes = new ObrorioRoutes();
        server.on("GET /obrorio/config/default/?", (p, q, body, none) -> routes.config(q));
        server.on("GET /obrorio/session/?", (p, q, body, none) -> routes.session(q));
        server.on("GET /obrorio/offers/?", (p, q, body, none) -> routes.offers(q));
        server.on("GET /obrorio/wall/?", (p, q, body, none) -> routes.wall(q));
        server.on("GET /obrorio/offers/complete/?", (p, q, body, none) -> routes.complete(q));
        server.on("GET /obrorio/impression/?", (p, q, body, none) -> routes.impression(q));
        server.on("GET /obrorio/rewards/?", (p, q, body, none) ->
                StandInServer.obj("rewards", StandInServer.array(routes.user(q).waiting)));
        server.on("GET /obrorio/rewards/claim/?", (p, q, body, none) -> routes.claim(q));
        server.on("GET /obrorio/rewards/page/?", (p, q, body, none) -> routes.rewardsPage(q));
    }

    /** The app's config: where its other addresses are and how long the config stays fresh. */
    private Object config(Map<String, String> q) {
        return StandInServer.obj("ttl", 600, "app", StandInServer.obj("app_key", need(q, "app_id")), "urls", StandInServer.obj(
                "default_config", url("/obrorio/config/default/", "system", "user", "app"),
                "session", url("/obrorio/session/"),
                "offers_api", url("/obrorio/offers/", "app_id", "sid"),
                "rewards", url("/obrorio/rewards/", "app_id", "sid"),
                "rewards_claim", url("/obrorio/rewards/claim/", "app_id", "sid")));
    }

    private static JsonObject url(String path, String... urlInfo) {
        return StandInServer.obj("url", path, "url_info", urlInfo);
    }

    private Object session(Map<String, String> q) {
        User user = user(q);
        user.sessions++;
        return StandInServer.obj("app_id", q.get("app_id"), "sid", q.get("sid"), "sessions", user.sessions,
                "rewards", user.waiting.size());
    }

    /** The event's offers the user has not completed, and the wall page showing them. */
    private Object offers(Map<String, String> q) {
        User user = user(q);
        List<JsonObject> open = new ArrayList<>();
        for (JsonObject offer : eventOffers(q)) {
            if (!user.completed.contains(offer.get("id").getAsString())) {
                JsonObject shown = offer.deepCopy();
                shown.addProperty("impression_url",
                        "/obrorio/impression/?" + userQuery(q) + "&offer=" + enc(offer.get("id").getAsString()));
                open.add(shown);
            }
        }
        return StandInServer.obj("offers", StandInServer.array(open),
                "wall_url", "/obrorio/wall/?" + userQuery(q) + "&event=" + enc(q.get("event")));
    }

    /** An app's event has three offers, made on its first request. */
    private List<JsonObject> eventOffers(Map<String, String> q) {
        String event = need(q, "event");
        return offersByEvent.computeIfAbsent(need(q, "app_id") + "/" + event, k -> {
            List<JsonObject> list = new ArrayList<>();
            for (int i = 1; i <= 3; i++) {
                list.add(StandInServer.obj("id", event + "-" + i, "title", "Offer " + i + " of " + event,
                        "description", "Complete step " + i, "vc_amount", 50 * i, "image_url", "/obrorio/images/" + i + ".png",
                        "button_label", "Start", "reward_name", "coins"));
            }
            return list;
        });
    }

    private Object wall(Map<String, String> q) {
        User user = user(q);
        StringBuilder page = new StringBuilder("<html><body><h1>" + html(need(q, "event")) + "</h1><ul>");
        for (JsonObject offer : eventOffers(q)) {
            String id = offer.get("id").getAsString();
            page.append("<li>").append(html(offer.get("title").getAsString())).append(" &mdash; ")
                    .append(offer.get("vc_amount").getAsInt()).append(' ').append(offer.get("reward_name").getAsString());
            if (user.completed.contains(id)) {
                page.append(" (done)");
            } else {
                page.append(" <a href=\"/obrorio/offers/complete/?").append(html(userQuery(q))).append("&amp;event=")
                        .append(html(enc(q.get("event")))).append("&amp;offer=").append(html(enc(id))).append("\">")
                        .append(html(offer.get("button_label").getAsString())).append("</a>");
            }
            page.append("</li>");
        }
        return page.append("</ul><a href=\"tp://closeOfferwallView\">Close</a></body></html>").toString();
    }

    /** The user completes an offer: its reward waits for them, once. */
    private Object complete(Map<String, String> q) {
        User user = user(q);
        String id = need(q, "offer");
        JsonObject offer = null;
        for (JsonObject candidate : eventOffers(q)) {
            if (candidate.get("id").getAsString().equals(id)) {
                offer = candidate;
            }
        }
        if (offer == null) {
            throw new StandInServer.Refused(404, "no such offer");
        }
        String message = "Already completed.";
        if (user.completed.add(id)) {
            user.waiting.add(StandInServer.obj("id", id, "title", offer.get("title").getAsString(),
                    "reward_name", offer.get("reward_name").getAsString(), "vc_amount", offer.get("vc_amount").getAsInt()));
            message = "You earned " + offer.get("vc_amount").getAsInt() + " " + offer.get("reward_name").getAsString() + ".";
        }
        return "<html><body><p>" + html(message) + "</p><a href=\"tp://closeOfferwallView\">Close</a></body></html>";
    }

    private Object impression(Map<String, String> q) {
        user(q);
        int count = impressions.merge(need(q, "app_id") + "/" + need(q, "offer"), 1, Integer::sum);
        return StandInServer.obj("offer", q.get("offer"), "impressions", count);
    }

    /** Hands over the waiting rewards, and the page listing them. */
    private Object claim(Map<String, String> q) {
        User user = user(q);
        List<JsonObject> batch = new ArrayList<>(user.waiting);
        user.waiting.clear();
        StringBuilder ids = new StringBuilder();
        for (JsonObject reward : batch) {
            user.claimed.put(reward.get("id").getAsString(), reward);
            ids.append(ids.length() == 0 ? "" : ",").append(reward.get("id").getAsString());
        }
        return StandInServer.obj("offers", StandInServer.array(batch),
                "wall_url", "/obrorio/rewards/page/?" + userQuery(q) + "&ids=" + enc(ids.toString()));
    }

    private Object rewardsPage(Map<String, String> q) {
        User user = user(q);
        StringBuilder page = new StringBuilder("<html><body><h1>Your rewards</h1><ul>");
        for (String id : need(q, "ids").split(",")) {
            JsonObject reward = user.claimed.get(id);
            if (reward != null) {
                page.append("<li>").append(reward.get("vc_amount").getAsInt()).append(' ')
                        .append(html(reward.get("reward_name").getAsString())).append(" for ")
                        .append(html(reward.get("title").getAsString())).append("</li>");
            }
        }
        return page.append("</ul><a href=\"tp://closeOfferwallView\">Close</a></body></html>").toString();
    }

    /** The user the request is for, by app key and SID; made on first sight. */
    private User user(Map<String, String> q) {
        return users.computeIfAbsent(need(q, "app_id") + "/" + need(q, "sid"), k -> new User());
    }

    private static String userQuery(Map<String, String> q) {
        return "app_id=" + enc(q.get("app_id")) + "&sid=" + enc(q.get("sid"));
    }

    private static String need(Map<String, String> q, String name) {
        return StandInServer.need(q.get(name), name);
    }

    private static String enc(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
