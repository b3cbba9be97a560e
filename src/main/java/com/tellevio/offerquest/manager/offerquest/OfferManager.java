/*
 * Loads the user's offers from the OfferQuest server, opens an offer's app or its store page, and
 * asks the server to credit a day once that app is installed. Every network call goes through
 * request, which enqueues an OkHttp call and posts the parsed JSON answer and then the completion
 * callback to the main thread, so every Answer runs there. The offer list lives in OfferPrefs:
 * loadOffers replaces it, checkOfferInstalled updates one entry, and both then post
 * "ON_GET_OFFERS". The singleton keeps one OfferTracker field, and the previous tracker's pending
 * check is cancelled before the field is replaced.
 */
package com.tellevio.offerquest.manager.offerquest;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tellevio.offerquest.OfferRewardListener;
import com.tellevio.offerquest.config.AppConfig;
import com.tellevio.offerquest.data.prefs.OfferPrefs;
import com.tellevio.offerquest.network.GameOffer;
import com.tellevio.offerquest.network.OfferInfo;
import com.evsavel.giftcommon.model.NamedValue;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Talks to the OfferQuest server: loads the user's offers into OfferPrefs, opens an offer's app or
 * its store page, and has a day credited once the offer's app is installed. Each change of the
 * offers is posted as the event "ON_GET_OFFERS".
 */
public class OfferManager {

    /**
     * Eager singleton, created when the class loads, so getInstance never returns null.
     */
    private static final OfferManager instance = new OfferManager();
    /**
     * Media type of the JSON body sent with reward requests.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * One client shared by all requests of the singleton.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper; request posts every outcome through it, so answers and callbacks
     * can touch views, listeners and EventBus subscribers on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    /**
     * Optional; when null, a credited reward is still saved and posted, but nobody is handed the
     * OfferInfo.
     */
    private OfferRewardListener rewardListener;
    private OfferTracker tracker;

    /**
     * Gets only a JSON object parsed from a successful response; failures never reach it, only the
     * OfferQuestCallback does.
     */
    private interface Answer {
        void onAnswer(JsonObject answer);
    }

    public static OfferManager getInstance() {
        return instance;
    }

    public void setRewardListener(OfferRewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    /** The watch of the last offer opened for its install, or null. */
    public OfferTracker getTracker() {
        return tracker;
    }

    /**
     * callback may be null; when it is given, it runs after the answer is handled, or on its own
     * when the request fails.
     */
    public void loadOffers(final Context context, OfferQuestCallback callback) {
        // The URL is the server URL plus "offers", with every pair of AppConfig.getQuery() added
        // as a query parameter that HttpUrl encodes.
        HttpUrl.Builder url = HttpUrl.parse(AppConfig.getServerUrl() + "offers").newBuilder();
        for (Map.Entry<String, String> parameter : AppConfig.getQuery().entrySet()) {
            url.addQueryParameter(parameter.getKey(), parameter.getValue());
        }
        request(new Request.Builder().url(url.build()).build(), new Answer() {
            @Override
            public void onAnswer(JsonObject answer) {
                // Expects both game_id and offers in the answer; the game id is stored in
                // AppConfig before the offers are read.
                AppConfig.setGameId(answer.get("game_id").getAsLong());
                // Copied into an ArrayList because Arrays.asList gives a fixed-size list.
                List<GameOffer> offers = new ArrayList<>(Arrays.asList(gson.fromJson(answer.get("offers"), GameOffer[].class)));
                // The server can still say INSTALL for an app the user has since removed, so such
                // an offer is marked UNINSTALL locally; for example, state INSTALL with its
                // package absent from the device becomes UNINSTALL, while NONE stays NONE.
                for (GameOffer offer : offers) {
                    if ("INSTALL".equals(offer.state) && !isInstalled(context, offer.packageName)) {
                        offer.state = "UNINSTALL";
                    }
                }
                // Saved before the event is posted, so subscribers reading OfferPrefs on
                // "ON_GET_OFFERS" see the new list.
                OfferPrefs.getInstance().saveOffers(offers);
                EventBus.getDefault().post(new NamedValue("ON_GET_OFFERS"));
            }
        }, callback);
    }

    /**
     * Linear search over the stored offers; returns null when none matches, and offerId must not
     * be null.
     */
    public GameOffer getOfferById(String offerId) {
        for (GameOffer offer : OfferPrefs.getInstance().getOffers()) {
            if (offerId.equals(offer.offerId)) {
                return offer;
            }
        }
        return null;
    }

    /** Opens the offer's app, or its store page and watches for its install. */
    public void openOffer(Context context, GameOffer offer) {
        if (offer == null) {
            return;
        }
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity; in that case the store page is opened instead.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(offer.packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + offer.packageName));
            // Only the newest store visit is watched: the old tracker's pending check is removed
            // before the new tracker starts polling every 5 seconds.
            if (tracker != null) {
                tracker.cancel();
            }
            tracker = new OfferTracker(context, offer);
        }
        // When the app is already installed it is launched directly and no tracker is started, so
        // this path sends no reward request.
        context.startActivity(intent);
    }

    /**
     * Once the offer's app is installed, has the server credit the offer's current day unless it
     * is done today. The reward goes to the listener, the offer takes the server's progress, and
     * the first day is posted as "FIRST_REWARD_DAY".
     */
    public void checkOfferInstalled(final Context context, final GameOffer offer) {
        // Returns early for a null offer, for an offer already credited today, or when the app is
        // not on the device, so repeated tracker checks cost no request.
        if (offer == null || offer.todayCompleted || !isInstalled(context, offer.packageName)) {
            return;
        }
        // Stops the tracker polling once the app is found; OfferTracker itself calls this method
        // when it sees the install.
        if (tracker != null) {
            tracker.cancel();
        }
        // Captured before the request so the FIRST_REWARD_DAY check uses the day that was sent,
        // not the day the server answers with.
        final int day = offer.currentDay;
        // Body sent: {"user_id": the query's user_id, "offer_id": the offer's id, "day": its
        // current day}.
        JsonObject body = new JsonObject();
        body.addProperty("user_id", AppConfig.getQuery().get("user_id"));
        body.addProperty("offer_id", offer.offerId);
        body.addProperty("day", day);
        Request request = new Request.Builder().url(AppConfig.getServerUrl() + "reward")
                .post(RequestBody.create(JSON, body.toString())).build();
        request(request, new Answer() {
            @Override
            public void onAnswer(JsonObject answer) {
                // The server's progress is also copied into the passed offer, so a caller holding
                // that object sees the new state without reloading it.
                GameOffer progress = gson.fromJson(answer.get("offer"), GameOffer.class);
                offer.state = progress.state;
                offer.currentDay = progress.currentDay;
                offer.openCoins = progress.openCoins;
                offer.todayCompleted = progress.todayCompleted;
                offer.completed = progress.completed;
                // equals compares only offerId, so contains and indexOf find the stored copy of
                // this offer, which is then replaced by the server's object; an offer that is no
                // longer stored is not added.
                List<GameOffer> offers = OfferPrefs.getInstance().getOffers();
                if (offers.contains(progress)) {
                    offers.set(offers.indexOf(progress), progress);
                }
                OfferPrefs.getInstance().saveOffers(offers);
                OfferPrefs.getInstance().setPendingOfferId("");
                // The whole answer is parsed as OfferInfo, so its message and reward fields come
                // from the answer's top level.
                if (rewardListener != null) {
                    rewardListener.onOfferReward(context, gson.fromJson(answer, OfferInfo.class));
                }
                EventBus.getDefault().post(new NamedValue("ON_GET_OFFERS"));
                // Posted after "ON_GET_OFFERS", and only when the request was for day 1.
                if (day == 1) {
                    EventBus.getDefault().post(new NamedValue("FIRST_REWARD_DAY"));
                }
            }
        }, null);
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed; the method
     * is package-private so OfferTracker can use it.
     */
    static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Hands a successful JSON answer on to answer, then calls callback, both on the main thread. */
    private void request(Request request, final Answer answer, final OfferQuestCallback callback) {
        // enqueue runs the call and its callbacks on OkHttp's own threads, never on the caller's.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure gives no answer, but the callback still runs.
                deliver(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    // The body is read in full before the status is checked; a failed read ends
                    // like a network failure.
                    body = response.body().string();
                } catch (IOException e) {
                    deliver(null);
                    return;
                }
                JsonObject result = null;
                // A non-2xx status, a body that cannot be parsed, or JSON that is not an object
                // (getAsJsonObject throws IllegalStateException) all deliver null.
                if (response.isSuccessful()) {
                    try {
                        result = new JsonParser().parse(body).getAsJsonObject();
                    } catch (RuntimeException e) {
                        result = null;
                    }
                }
                deliver(result);
            }

            // Single exit for every outcome: the Answer runs first, and only for a non-null
            // result, then the callback, so a callback sees OfferPrefs already updated.
            private void deliver(final JsonObject result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            answer.onAnswer(result);
                        }
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
            }
        });
    }
}
