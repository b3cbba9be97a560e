/*
 * Stands in for the OfferQuest server (the offer wall library com.tellevio.offerquest): a client
 * app's offer list for one user, and the reward for a completed day of an offer. An app's list
 * holds front_amount offers, then self_amount of the app's own games, then end_amount offers; each
 * offer asks to install its app and open it on each of its days, each day paying its coins to the
 * game server's user of the same id (the same stand-in). It keeps in memory, per user and offer,
 * the days completed and the date of the last one, so that one day is completed a date, in order;
 * each answer is computed from the request and that state.
 * The device values the app sends with the list are not used here.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OfferQuestRoutes {

    private final Map<String, Integer> gameIds = new LinkedHashMap<>();
    private final Map<String, JsonObject> offers = new HashMap<>();
    private final Map<String, Integer> daysDone = new HashMap<>();
    private final Map<String, String> lastDate = new HashMap<>();

    static void register(StandInServer server) {
        OfferQuestRoutes routes = new OfferQuestRoutes();
        server.on("GET /offerquest/offers", (p, q, body, none) -> routes.offers(q));
        server.on("POST /offerquest/reward", (p, q, body, none) -> routes.reward(body, server));
    }

    private Object offers(Map<String, String> q) {
        String client = StandInServer.need(q.get("client"), "client");
        String user = StandInServer.need(q.get("user_id"), "user_id");
        int front = Integer.parseInt(q.getOrDefault("front_amount", "0"));
        int self = Integer.parseInt(q.getOrDefault("self_amount", "0"));
        List<JsonObject> list = new ArrayList<>();
        for (int i = 1; i <= front + self + Integer.parseInt(q.getOrDefault("end_amount", "0")); i++) {
            boolean own = i > front && i <= front + self;
            String name = own ? client + " game " + (i - front) : "Quest game " + i;
            String packageName = own ? "com." + client + ".game" + (i - front) : "com.example.quest.game" + i;
            final int index = i;
            JsonObject offer = offers.computeIfAbsent(client + "-" + i, id -> define(id, name, packageName, index));
            list.add(progress(user, offer));
        }
        return StandInServer.obj("game_id", gameIds.computeIfAbsent(client, c -> gameIds.size() + 1),
                "offers", StandInServer.array(list));
    }

    /** An offer of 3 to 5 days: its first day pays most but its last, the days between little. */
    private static JsonObject define(String id, String name, String packageName, int index) {
        int totalDays = 3 + index % 3;
        List<Integer> rewards = new ArrayList<>();
        int total = 0;
        for (int day = 1; day <= totalDays; day++) {
            rewards.add(day == 1 ? 50 * index : day == totalDays ? 100 * index : 10 * index);
            total += rewards.get(day - 1);
        }
        return StandInServer.obj("offerId", id, "name", name, "title", "Play " + name + " for " + totalDays + " days",
                "packageName", packageName, "actionType", "INSTALL", "totalDays", totalDays, "dailyRewards", rewards,
                "dailyCoins", rewards, "totalCoins", total, "rewardCoins", total);
    }

    /** The offer with the user's progress in it. */
    private JsonObject progress(String user, JsonObject offer) {
        String key = key(user, offer);
        int done = daysDone.getOrDefault(key, 0);
        int totalDays = offer.get("totalDays").getAsInt();
        boolean today = LocalDate.now().toString().equals(lastDate.get(key));
        int currentDay = Math.min(today ? done : done + 1, totalDays);
        JsonObject shown = offer.deepCopy();
        shown.addProperty("state", done == 0 ? "NONE" : "INSTALL");
        shown.addProperty("currentDay", currentDay);
        shown.addProperty("todayCompleted", today);
        shown.addProperty("completed", done >= totalDays);
        shown.addProperty("openCoins", offer.getAsJsonArray("dailyRewards").get(currentDay - 1).getAsInt());
        return shown;
    }

    /** Credits the offer's next day, once a date, and pays its coins to the user. */
    private Object reward(JsonObject body, StandInServer server) {
        String user = StandInServer.need(body.has("user_id") ? body.get("user_id").getAsString() : null, "user_id");
        StandInServer.User paid = server.user(user);
        JsonObject offer = offers.get(StandInServer.need(body.has("offer_id") ? body.get("offer_id").getAsString() : null, "offer_id"));
        if (offer == null) {
            throw new StandInServer.Refused(404, "no such offer");
        }
        String key = key(user, offer);
        int day = body.get("day").getAsInt();
        int done = daysDone.getOrDefault(key, 0);
        JsonArray rewards = offer.getAsJsonArray("dailyRewards");
        if (day != done + 1 || day > rewards.size()) {
            throw new StandInServer.Refused(409, "day " + day + " is not the offer's next day");
        }
        String today = LocalDate.now().toString();
        if (today.equals(lastDate.get(key))) {
            throw new StandInServer.Refused(409, "a day of this offer was already completed today");
        }
        daysDone.put(key, day);
        lastDate.put(key, today);
        paid.earn(rewards.get(day - 1).getAsInt(), "offerquest");
        return StandInServer.obj("reward", rewards.get(day - 1).getAsInt(),
                "message", "Day " + day + " of " + offer.get("name").getAsString() + " completed",
                "offer", progress(user, offer));
    }

    /** Where a user's progress in an offer is kept. */
    private static String key(String user, JsonObject offer) {
        return user + "/" + offer.get("offerId").getAsString();
    }
}
