/*
 * Stand-in for every server the app calls (none of them can be had here): the game server
 * (UserApi, GameApi and the shop), the offers list and its click redirects, and the ad server's
 * native ad endpoint. One in-memory HTTP server on this machine, built on the JDK's
 * com.sun.net.httpserver and Gson. It keeps users, coins, levels, balance records, orders and
 * notifications in memory and computes each answer from the request and that state. The remote
 * config handed out at sign-in is the plain JSON file remote_config.json beside this file.
 * Purchases paid with money are always refused: no store receipt can be checked here.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    static final long FREE_CHEST_COOLDOWN = 4 * 3600;
    static final long VIDEO_CHEST_COOLDOWN = 30 * 60;
    static final int INVITE_REWARD = 100;
    static final int SURPRISE_REWARD = 50;
    static final int LEVEL_GAME_STACKS = 5;
    static final long LEVEL_GAME_COOLDOWN = 10 * 60;
    static final long LEVEL_GAME_AD_WAIT = 60;

    /** The last path segment of the routes that act for a user. */
    static final String USER = "(?<user>\\w+)";
    static final Gson GSON = new Gson();

    private static StandInServer running;

    /** A failed request: answered with this HTTP status and message. */
    static class Refused extends RuntimeException {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    interface Handler {
        Object handle(Matcher path, Map<String, String> query, JsonObject body, User user);
    }

    static class User {
        String userId, deviceId, inviteCode, email, paypalEmail, countryCode, invitedBy;
        int coins, level, exp, minerCoinsCollected;
        long freeChestReadyAt, videoChestReadyAt, minerSince = now();
        final List<JsonObject> records = new ArrayList<>(), orders = new ArrayList<>(), packages = new ArrayList<>();
        final List<JsonObject> friends = new ArrayList<>();
        final List<String> usedKeys = new ArrayList<>();
        /** Per level game: the plays left, when the next one comes back, and when the wait after a play ends (seconds). */
        final Map<String, long[]> stacks = new LinkedHashMap<>();
        /** The accounts of social networks linked to this user: the network's name and its token. */
        final Map<String, String> snsAccounts = new LinkedHashMap<>();

        int needExp() {
            return 100 * (level + 1);
        }

        /** Adds coins with a balance record; winnings also count as experience, which levels up only in levelUp. */
        void earn(int change, String reason) {
            coins += change;
            if (change > 0) {
                exp += change;
            }
            records.add(0, obj("balance", coins, "change", change, "reason", reason, "timestamp", System.currentTimeMillis()));
        }

        /** Levels up while the experience reaches the need; each level reached pays 50 coins a level as its bonus. */
        JsonObject levelUp() {
            while (exp >= needExp()) {
                exp -= needExp();
                level++;
                earn(50 * level, "level_up");
            }
            return levelUser();
        }

        void spend(int price, String reason) {
            afford(price);
            earn(-price, reason);
        }

        /** Refuses a price above the user's coins. */
        void afford(int price) {
            if (price > coins) {
                throw new Refused(402, "not enough coins");
            }
        }

        JsonObject levelUser() {
            return obj("level", level, "coins", coins, "current_level_exp", exp, "level_up_need_exp", needExp());
        }

        JsonObject fully() {
            JsonObject user = levelUser();
            user.addProperty("user_id", userId);
            user.addProperty("email", email);
            user.addProperty("paypal_email", paypalEmail);
            user.addProperty("invite_code", inviteCode);
            user.addProperty("firends_count", friends.size());
            user.addProperty("coins_from_firends", friends.size() * INVITE_REWARD);
            return user;
        }
    }

    private final HttpServer http;
    final String base;
    private final JsonElement remoteConfig;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<Pattern, Handler> routes = new LinkedHashMap<>();
    private final Random random = new Random();

    /** Starts the server on localhost at the given port, once per process. */
    public static synchronized StandInServer start(int port) throws IOException {
        if (running == null) {
            running = new StandInServer(port);
        }
        return running;
    }

    private StandInServer(int port) throws IOException {
        base = "http://localhost:" + port;
        remoteConfig = new JsonParser().parse(new String(Files.readAllBytes(
                Paths.get("stubs/server/remote_config.json")), StandardCharsets.UTF_8));
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** The social network accounts linked to a user: what a test checks a link by. */
    public static Map<String, String> snsAccounts(String userId) {
        synchronized (running) {
            return new LinkedHashMap<>(running.users.get(userId).snsAccounts);
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static JsonObject obj(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        }
        return object;
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        return array;
    }

    /** The newest items older than offset (a timestamp, when above 0), at most count of them. */
    static JsonArray page(List<JsonObject> items, Map<String, String> query) {
        int count = Integer.parseInt(query.getOrDefault("count", "20"));
        long offset = Long.parseLong(query.getOrDefault("offset", "0"));
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject item : items) {
            if (page.size() < count && (offset <= 0 || item.get("timestamp").getAsLong() < offset)) {
                page.add(item);
            }
        }
        return array(page);
    }

    /** Adds a route; a handler's answer goes out as JSON, or as it is when it is a String (a page). */
    void on(String regex, Handler handler) {
        routes.put(Pattern.compile(regex), handler);
    }

    private void routes() {
        on("POST /user/no_user_id", (p, q, body, none) -> signIn(body));
        on("POST /refreshuserlevel/" + USER, (p, q, body, user) -> obj("user", user.levelUp()));
        on("POST /user/" + USER, (p, q, body, user) -> updateUser(body, user));
        on("GET /card/" + USER, (p, q, body, user) -> obj("card_list", cards(q.get("country_code"))));
        on("POST /order/" + USER, (p, q, body, user) -> createOrder(body, user));
        on("POST /game/freechest/" + USER, (p, q, body, user) -> freeChest(user));
        on("POST /game/luckydraw/" + USER, (p, q, body, user) -> videoChest(user));
        on("POST /game/(luckyspinlevel|slotslevel)/" + USER, this::playLevelGame);
        on("POST /game/minerlevel/refresh/" + USER, (p, q, body, user) -> miner(user));
        on("POST /game/minerlevel/collect/" + USER, (p, q, body, user) -> collectMiner(user));
        on("GET /game/cranemachine/" + USER, (p, q, body, user) -> obj("game_config", obj("hook_list", hooks(user.countryCode))));
        on("POST /game/cranemachine/" + USER, (p, q, body, user) -> playCraneMachine(body, user));
        on("POST /game/" + USER, (p, q, body, user) -> gameConfig(body.get("game_id_list").getAsString(), user));
        on("POST /bonus/surprise_key_bonus/" + USER, (p, q, body, user) -> surpriseKey(body, user));
        on("POST /bonus/invite_bonus/" + USER, (p, q, body, user) -> inviteBonus(body, user));
        on("GET /user/friends/" + USER, (p, q, body, user) -> obj("friends", array(user.friends)));
        on("GET /balance/" + USER, (p, q, body, user) -> obj("balance_records", page(user.records, q)));
        on("GET /order/" + USER, (p, q, body, user) -> obj("orders", page(user.orders, q)));
        on("GET /notification/" + USER, (p, q, body, user) -> obj("notification", page(notifications(user), q)));
        on("POST /order/confirm_email/" + USER, (p, q, body, user) -> confirmEmail(body, user));
        on("GET /user_package/" + USER, (p, q, body, user) -> obj("user_package", array(user.packages)));
        on("GET /shop/" + USER, (p, q, body, user) -> obj("product_list", products()));
        on("POST /shop/purchase/" + USER, (p, q, body, user) -> purchase(body, Boolean.parseBoolean(q.get("check_only")), user));
        on("GET /offer/v1/list", (p, q, body, none) -> offers(q.get("appId")));
        on("GET /offer/click/(\\w+)", (p, q, body, none) -> {
            throw new Refused(302, "market://details?id=com.example.offer." + p.group(1));
        });
        on("POST /api/v1/nativeads/pulloffer", (p, q, body, none) -> nativeAds(body));
        on("GET /tapresearch/offers", (p, q, body, none) -> surveys(q));
        on("GET /tapresearch/offer", (p, q, body, none) -> obj("survey_url", base + "/tapresearch/survey/" + q.get("offer_identifier")));
        on("GET /tapresearch/(survey|abandon)/([\\w-]+)", (p, q, body, none) -> "<html><body><h1>Survey " + p.group(2) + "</h1></body></html>");
        on("POST /tapresearch/rewards/delivered", (p, q, body, none) -> new JsonObject());
        ObrorioRoutes.register(this);
        OfferQuestRoutes.register(this);
        AppPagesRoutes.register(this);
        WeatherRoutes.register(this);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        String contentType = "application/json; charset=utf-8";
        String request = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        try {
            Map<String, String> query = new LinkedHashMap<>();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            JsonElement body = exchange.getRequestMethod().equals("POST")
                    ? new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))
                    : null;
            Object result = route(request, query, body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject());
            if (result instanceof String) {
                contentType = "text/html; charset=utf-8";
                answer = (String) result;
            } else {
                answer = GSON.toJson(result);
            }
        } catch (Refused refused) {
            status = refused.status;
            answer = GSON.toJson(obj("error", refused.getMessage()));
            if (status == 302) {
                exchange.getResponseHeaders().add("Location", refused.getMessage());
            }
        } catch (RuntimeException e) {
            status = 400;
            answer = GSON.toJson(obj("error", String.valueOf(e)));
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized Object route(String request, Map<String, String> query, JsonObject body) {
        for (Map.Entry<Pattern, Handler> route : routes.entrySet()) {
            Matcher matcher = route.getKey().matcher(request);
            if (matcher.matches()) {
                User user = null;
                if (route.getKey().pattern().endsWith(USER)) {
                    user = user(matcher.group("user"));
                }
                return route.getValue().handle(matcher, query, body, user);
            }
        }
        throw new Refused(404, "no such endpoint");
    }

    /** The user of that id; refused when there is none. */
    User user(String userId) {
        User user = users.get(userId);
        if (user == null) {
            throw new Refused(404, "no such user");
        }
        return user;
    }

    /** A request's value that must be there; refused when it is missing or empty. */
    static String need(String value, String name) {
        if (value == null || value.isEmpty()) {
            throw new Refused(400, "missing " + name);
        }
        return value;
    }

    private Object signIn(JsonObject request) {
        String deviceId = request.getAsJsonObject("device_info").get("device_id").getAsString();
        User user = null;
        for (User known : users.values()) {
            if (known.deviceId.equals(deviceId)) {
                user = known;
            }
        }
        if (user == null) {
            user = new User();
            user.userId = "u" + (users.size() + 1);
            user.deviceId = deviceId;
            user.inviteCode = "INV" + (1000 + users.size());
            JsonElement country = request.getAsJsonObject("user").get("country_code");
            user.countryCode = country == null ? "US" : country.getAsString();
            users.put(user.userId, user);
        }
        return obj("game_info", gameConfig(request.get("game_id_list").getAsString(), user),
                "user", user.fully(), "remote_config", remoteConfig);
    }

    private Object updateUser(JsonObject request, User user) {
        if ("update_user".equals(request.get("action").getAsString())) {
            JsonObject info = request.getAsJsonObject("user");
            if (info.has("email")) {
                user.email = info.get("email").getAsString();
            }
            if (info.has("paypal_email")) {
                user.paypalEmail = info.get("paypal_email").getAsString();
            }
        } else if ("bind_sns_account".equals(request.get("action").getAsString())) {
            user.snsAccounts.put(request.get("sns_name").getAsString(), request.get("auth_token").getAsString());
        }
        return obj("user", user.fully());
    }

    /** A game's item; the app counts its remaining times in milliseconds. */
    static JsonObject gameItem(long readyAt, boolean ready) {
        long remain = Math.max(0, readyAt - now());
        return obj("available_stack_times", ready && remain == 0 ? 1 : 0, "cool_down_remain_time", remain * 1000,
                "ad_waiting_remain_time", 0);
    }

    /** The user's plays left in a level game: one comes back each cooldown, up to the full stack. */
    static long[] stacks(User user, String id) {
        long[] stack = user.stacks.computeIfAbsent(id, key -> new long[]{LEVEL_GAME_STACKS, 0, 0});
        while (stack[0] < LEVEL_GAME_STACKS && stack[1] <= now()) {
            stack[0]++;
            stack[1] += LEVEL_GAME_COOLDOWN;
        }
        return stack;
    }

    private JsonObject levelGame(User user, String id) {
        long[] stack = stacks(user, id);
        long remain = stack[0] < LEVEL_GAME_STACKS ? (stack[1] - now()) * 1000 : 0;
        return obj("game_item", obj("available_stack_times", stack[0], "cool_down_remain_time", remain,
                        "ad_waiting_remain_time", Math.max(0, stack[2] - now()) * 1000),
                "game_config", obj("hit_for_one_coin", 1, "game_duration_time", 30, "coin_cost", 0,
                        "max_available_stack_times", LEVEL_GAME_STACKS, "available_stack_times_recovery_for_single_cooldown_interval", 1,
                        "multiplier", id.startsWith("Slots") ? 2 : 1, "reward_list", rewardList(id)));
    }

    /** The rewards a level game pays; the slot machine shows six. */
    static String rewardList(String id) {
        return id.startsWith("Slots") ? "10,20,40,100,200,500" : "5,10,20,50,100";
    }

    private JsonObject gameConfig(String gameIds, User user) {
        JsonObject config = obj("game_id_list", gameIds);
        for (String id : gameIds.split(",")) {
            if (id.equals("FreeChest")) {
                config.add(id, obj("game_item", gameItem(user.freeChestReadyAt, true)));
            } else if (id.equals("LuckyDraw")) {
                config.add(id, obj("game_item", gameItem(user.videoChestReadyAt, true)));
            } else if (id.equals("MinerLevel")) {
                config.add(id, miner(user));
            } else {
                config.add(id, levelGame(user, id));
            }
        }
        return config;
    }

    private Object freeChest(User user) {
        if (user.freeChestReadyAt > now()) {
            throw new Refused(403, "free chest is cooling down");
        }
        int reward = 20 + 5 * user.level;
        user.earn(reward, "free_chest");
        user.freeChestReadyAt = now() + FREE_CHEST_COOLDOWN;
        return obj("reward", reward, "user", user.fully(), "game_item", gameItem(user.freeChestReadyAt, true));
    }

    private Object videoChest(User user) {
        if (user.videoChestReadyAt > now()) {
            throw new Refused(403, "video chest is cooling down");
        }
        int reward = 30 + 5 * user.level;
        user.earn(reward, "video_chest");
        user.videoChestReadyAt = now() + VIDEO_CHEST_COOLDOWN;
        return obj("reward", reward, "user", obj("coins", user.coins), "game_item", gameItem(user.videoChestReadyAt, true));
    }

    /**
     * A play uses one of the game's stacks; with none left it is refused until the next comes back.
     * After a play the next one waits a while, which the app lets a video skip.
     */
    private Object playLevelGame(Matcher path, Map<String, String> query, JsonObject body, User user) {
        String id = path.group(1).startsWith("slots") ? "SlotsLevel" : "LuckySpinLevel";
        long[] stack = stacks(user, id);
        if (stack[0] == 0) {
            throw new Refused(403, "no plays left, next in " + (stack[1] - now()) + " s");
        }
        if (stack[0]-- == LEVEL_GAME_STACKS) {
            stack[1] = now() + LEVEL_GAME_COOLDOWN;
        }
        stack[2] = now() + LEVEL_GAME_AD_WAIT;
        String[] rewards = rewardList(id).split(",");
        int reward = Integer.parseInt(rewards[random.nextInt(rewards.length)]);
        user.earn(reward, path.group(1));
        return obj("game_item", levelGame(user, id).get("game_item"), "reward", reward, "user", user.levelUser());
    }

    private JsonObject miner(User user) {
        int capacity = 100 + 50 * user.level;
        int speed = 1 + user.level;
        long boxCoins = Math.min(capacity, (now() - user.minerSince) / 60 * speed);
        return obj("game_item", obj("current_box_coins", boxCoins, "box_capacity", capacity, "production_speed", speed));
    }

    private Object collectMiner(User user) {
        int coins = miner(user).getAsJsonObject("game_item").get("current_box_coins").getAsInt();
        if (coins > 0) {
            user.earn(coins, "miner");
        }
        user.minerSince = now();
        return obj("game_item", miner(user).get("game_item"), "user", user.fully());
    }

    private Object surpriseKey(JsonObject request, User user) {
        String key = request.has("redeem_code") ? request.get("redeem_code").getAsString().trim() : "";
        if (!key.matches("[A-Za-z0-9]{4,16}") || user.usedKeys.contains(key.toUpperCase())) {
            throw new Refused(400, "invalid key");
        }
        user.usedKeys.add(key.toUpperCase());
        user.earn(SURPRISE_REWARD, "surprise_key");
        return obj("reward", SURPRISE_REWARD, "user", obj("coins", user.coins));
    }

    private Object inviteBonus(JsonObject request, User user) {
        String code = request.get("invite_code").getAsString().trim();
        User inviter = null;
        for (User known : users.values()) {
            if (known.inviteCode.equalsIgnoreCase(code) && known != user) {
                inviter = known;
            }
        }
        if (inviter == null || user.invitedBy != null) {
            throw new Refused(400, "invalid invite code");
        }
        user.invitedBy = inviter.userId;
        user.earn(INVITE_REWARD, "invite_bonus");
        inviter.earn(INVITE_REWARD, "invite_friend");
        inviter.friends.add(0, obj("invitee_country_code", user.countryCode, "invitee_device_model", "Android",
                "timestamp", System.currentTimeMillis()));
        return obj("reward", INVITE_REWARD, "user", obj("coins", user.coins));
    }

    /** The gift cards of a country's shelf, in its currency; a card costs 1000 coins a unit. */
    static List<JsonObject> cards(String country) {
        String code = country == null || country.isEmpty() ? "US" : country.toUpperCase();
        String currency = code.equals("GB") ? "£" : code.matches("DE|FR|IT|ES|NL|AT|IE") ? "€" : "$";
        List<JsonObject> cards = new ArrayList<>();
        for (int value : new int[]{5, 10, 25}) {
            cards.add(obj("sku", "gift_card_" + code + "_" + value, "name", currency + value + " Gift Card",
                    "coins", value * 1000, "country_code", code));
        }
        return cards;
    }

    /** An order; its timestamp is its id, unique per user. */
    static JsonObject order(User user, String name) {
        long timestamp = System.currentTimeMillis();
        if (!user.orders.isEmpty()) {
            timestamp = Math.max(timestamp, user.orders.get(0).get("timestamp").getAsLong() + 1);
        }
        JsonObject order = obj("order_id", timestamp, "name", name, "status", "pending", "timestamp", timestamp);
        user.orders.add(0, order);
        return order;
    }

    private Object createOrder(JsonObject request, User user) {
        String sku = request.get("sku").getAsString();
        for (JsonObject card : cards(request.has("country_code") ? request.get("country_code").getAsString() : user.countryCode)) {
            if (card.get("sku").getAsString().equals(sku)) {
                user.spend(card.get("coins").getAsInt(), "redeem");
                return obj("user", user.fully(), "order", order(user, card.get("name").getAsString()));
            }
        }
        throw new Refused(404, "no such card");
    }

    private Object confirmEmail(JsonObject request, User user) {
        for (JsonObject order : user.orders) {
            if (order.get("timestamp").getAsLong() == request.get("order_id").getAsLong()) {
                order.addProperty("email", request.get("email").getAsString());
                return new JsonObject();
            }
        }
        throw new Refused(404, "no such order");
    }

    private List<JsonObject> notifications(User user) {
        List<JsonObject> notifications = new ArrayList<>();
        for (JsonObject order : user.orders) {
            notifications.add(obj("timestamp", order.get("timestamp"), "order", order));
        }
        for (JsonObject record : user.records) {
            notifications.add(obj("timestamp", record.get("timestamp"), "balance_record", record));
        }
        notifications.sort((a, b) -> Long.compare(b.get("timestamp").getAsLong(), a.get("timestamp").getAsLong()));
        return notifications;
    }

    static List<JsonObject> hooks(String country) {
        List<JsonObject> hooks = new ArrayList<>();
        for (int price : new int[]{50, 100, 200}) {
            hooks.add(obj("card_list", cards(country), "hook_price", price));
        }
        return hooks;
    }

    /** A grab wins one time in ten, more often on a dearer hook; a win makes an order for the card. */
    private Object playCraneMachine(JsonObject request, User user) {
        JsonObject game = request.getAsJsonObject("game_info");
        int price = game.get("hook_price").getAsInt();
        user.spend(price, "crane_machine");
        boolean win = game.has("is_guide") && game.get("is_guide").getAsBoolean() || random.nextInt(1000) < price;
        JsonObject order = win ? order(user, game.has("sku") ? game.get("sku").getAsString() : "card") : null;
        return obj("order", order, "user", user.fully(), "is_win", win, "balance_record", user.records.get(0));
    }

    /** The shop's catalog: each package holds its item and is sold for coins at its own price, or for money. */
    static List<JsonObject> products() {
        List<JsonObject> products = new ArrayList<>();
        products.add(product("speed_booster", "Speed booster", "Doubles the miner's speed", 200, 0.99));
        products.add(product("box_upgrade", "Box upgrade", "A bigger coin box", 500, 1.99));
        return products;
    }

    private static JsonObject product(String sku, String name, String desc, int coins, double money) {
        return obj("sku", sku, "name", name, "desc", desc, "coin_price", coins,
                "purchase_methods", methods(coins, money), "content", new JsonObject[]{obj("property_id", sku, "item_count", 1)});
    }

    static JsonArray methods(int coins, double money) {
        List<JsonObject> methods = new ArrayList<>();
        methods.add(obj("method", "coins", "price", coins));
        methods.add(obj("method", "cash", "price", money));
        return array(methods);
    }

    /** Prices the package from the catalog by its sku; check_only checks without spending or adding. */
    private Object purchase(JsonObject request, boolean checkOnly, User user) {
        if (!"coins".equals(request.has("purchase_method") ? request.get("purchase_method").getAsString() : "")) {
            throw new Refused(402, "payment not verified");
        }
        String sku = request.get("sku").getAsString();
        for (JsonObject product : products()) {
            if (product.get("sku").getAsString().equals(sku)) {
                int price = product.get("coin_price").getAsInt();
                user.afford(price);
                if (!checkOnly) {
                    user.spend(price, "purchase");
                    user.packages.add(obj("property_id", sku, "apply_type", "item", "remain_time", 0, "expired_timestamp", 0, "item_count", 1));
                }
                return obj("user_package", array(user.packages));
            }
        }
        throw new Refused(404, "no such package");
    }

    private Object offers(String appId) {
        Map<String, List<JsonObject>> lists = new LinkedHashMap<>();
        for (String kind : new String[]{"data", "game", "application"}) {
            List<JsonObject> list = new ArrayList<>();
            for (int i = 1; i <= 3; i++) {
                String id = kind + i;
                list.add(obj("title", "Offer " + id + " for " + appId, "description", "Install and play " + id,
                        "rating", 3.5f + i / 2f, "action_text", "Install", "url", base + "/offer/click/" + id));
            }
            lists.put(kind, list);
        }
        return lists;
    }

    /** A user of an app with an API token has two surveys. */
    private Object surveys(Map<String, String> query) {
        List<JsonObject> offers = new ArrayList<>();
        for (int i = 1; !query.getOrDefault("api_token", "").isEmpty() && i <= 2; i++) {
            offers.add(obj("identifier", "survey-" + i, "abandon_url", base + "/tapresearch/abandon/survey-" + i));
        }
        return obj("offers", array(offers), "texts", obj("no_offer", "No surveys right now, come back later."),
                "server_postback_on_complete", false);
    }

    private Object nativeAds(JsonObject request) {
        String placement = request.get("placement_id").getAsString();
        List<JsonObject> ads = new ArrayList<>();
        for (int i = 1; i <= request.get("count").getAsInt(); i++) {
            ads.add(obj("app_name", "Ad " + placement + " " + i, "desc", "Sponsored app " + i + " for " + placement,
                    "content", base + "/offer/click/ad" + i, "icon", "", "picture_url", ""));
        }
        return obj("data", obj("ads_list", array(ads)));
    }
}
