/*
 * Sets up the OfferQuest offer library for the app and turns its rewards into coins. initialize
 * stores the context and calls loadOfferQuest, which reads the offer counts and interval from
 * remote config, falling back to 3, 3, 3 and 0. It passes user, device and app details to
 * OfferQuest.init, sets amounts, theme color, orientation and this manager as reward listener,
 * then loads offers. showSurpriseOffers tries to show offers and reloads once if that fails. Each
 * reward shows a dialog, adds the reward to the app's coin total and posts an update event.
 */
package com.tordalix.donaldcoins.model.offerquest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tellevio.offerquest.OfferQuest;
import com.tellevio.offerquest.OfferRewardListener;
import com.tellevio.offerquest.duoffer.DuOfferConfig;
import com.tellevio.offerquest.network.OfferInfo;
import com.google.gson.Gson;
import com.tordalix.donaldcoins.DCApplication;
import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.dialog.RewardDialog;
import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.model.NamedValue;
import com.evsavel.giftcommon.util.SharedPrefsStore;
import com.brimevia.gameservice.service.user.pojo.DuappOfferQuestConfig;
import com.brimevia.gameservice.service.user.pojo.MiscConfig;
import com.brimevia.gameservice.common.util.DeviceInfoUtil;

import org.greenrobot.eventbus.EventBus;

public class OfferQuestManager implements OfferRewardListener {

    /**
     * Created together with the class, so getInstance never returns null, but the manager does
     * nothing useful until initialize sets context.
     */
    private static OfferQuestManager instance = new OfferQuestManager();
    private Context context = null;

    private OfferQuestManager() {
    }

    /**
     * True until initialize has been called with a non-null context.
     */
    public boolean isUninitialized() {
        return context == null;
    }

    public static OfferQuestManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        if (context == null) return;
        this.context = context;
        // The field keeps the context passed in, while the library is set up with its application
        // context.
        loadOfferQuest(context.getApplicationContext());
    }

    public void loadOfferQuest(Context context) {
        if (context == null) return;

        // Decoded before the remote-config check, so the bitmap is built even when setup stops at
        // the next return.
        Bitmap bmIcon = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launcher);

        // Without remote config, nothing is set up and no offers load. A later showSurpriseOffers
        // call retries this.
        if (null == DCApplication.getInstance().getRemoteConfigValue()) {
            return;
        }

        int oqInterval = 3;
        int oqFrontAmount = 3;
        int oqEndAmount = 3;
        int selfOfferAmount = 0;
        MiscConfig miscConfig = DCApplication.getInstance().getRemoteConfigValue().miscConfig;
        if (miscConfig != null && miscConfig.offerQuestMiscConfig != null) {
            // A positive interval switches on all three remote values. For example, interval 5,
            // front 2 and end 4 gives 5, 2 and 4, while interval 0 keeps 3, 3 and 3 whatever the
            // amounts say. selfOfferAmount is always taken from config.
            oqInterval = (miscConfig.offerQuestMiscConfig.interval > 0) ? miscConfig.offerQuestMiscConfig.interval : oqInterval;
            oqFrontAmount = (miscConfig.offerQuestMiscConfig.interval > 0) ? miscConfig.offerQuestMiscConfig.oqFrontAmount : oqFrontAmount;
            oqEndAmount = (miscConfig.offerQuestMiscConfig.interval > 0) ? miscConfig.offerQuestMiscConfig.oqEndAmount : oqEndAmount;
            selfOfferAmount = miscConfig.offerQuestMiscConfig.selfOfferAmount;
        }

        // When config has no Duapp block, an empty DuappOfferQuestConfig is serialized instead.
        // The JSON is then read back by Gson into the library's DuOfferConfig, which fills the
        // fields whose names match.
        DuappOfferQuestConfig duappOfferQuestConfig = miscConfig != null ? miscConfig.duappOfferQuestConfig : null;
        String configJson = null != duappOfferQuestConfig ? new Gson().toJson
                (duappOfferQuestConfig) : new Gson().toJson(new DuappOfferQuestConfig());

        // getUserInfo() is used without a null check, so user info must be loaded before this
        // runs.
        OfferQuest.getInstance().init(
                context,
                DCApplication.getInstance().getUserInfo().userId,
                context.getString(R.string.app_client_name),
                oqInterval,
                SharedPrefsStore.getInstance().getOfferQuestKiipSandwich(),
                DeviceInfoUtil.getDeviceId(),
                DeviceInfoUtil.getAndroidId(),
                DeviceInfoUtil.getAdvertisingId(),
                DeviceInfoUtil.getMacAddress(),
                context.getString(R.string.app_name),
                bmIcon,
                new Gson().fromJson(configJson, DuOfferConfig.class));
        OfferQuest.getInstance()
                .setOfferAmounts(oqFrontAmount, oqEndAmount, selfOfferAmount)
                .setThemeColor(context.getResources().getColor(R.color.app_base_bg_color))
                .setRewardListener(this);

        // Reads the orientation string from the field set by initialize, not from the parameter.
        // Any value other than true, ignoring case, selects landscape.
        if (Boolean.parseBoolean(this.context.getString(R.string.fok_screen_orientation_portrait))) {
            OfferQuest.getInstance().setPortrait();
        } else {
            OfferQuest.getInstance().setLandscape();
        }

        OfferQuest.getInstance().loadOffers();
    }

    public void showSurpriseOffers() {
        Analytics.logEvent("offerquest", "show", "surprise");
        // show returns false when nothing can be shown. The manager then repeats the whole setup
        // and tries once more, ignoring the second result. Before initialize, the field is null,
        // so loadOfferQuest returns at once.
        if (!OfferQuest.getInstance().show()) {
            loadOfferQuest(this.context);
            OfferQuest.getInstance().show();
        }
    }

    @Override
    public void onOfferReward(Context context, OfferInfo gameOffer) {
        // Uses the context OfferQuest supplies; the dialog shows the app's coin total before the
        // reward, which the OfferQuest server has paid to the user on the game server, so the
        // app's total takes it too and the posted event lets the screens refresh their headers.
        if (context == null) return;

        RewardDialog rewardDialog = new RewardDialog(context);
        rewardDialog.setMessage(gameOffer.message);
        rewardDialog.setCoinCount(DCApplication.getInstance()
                .getCoins());
        rewardDialog.setTitleRes(gameOffer.reward);
        rewardDialog.setProgress(gameOffer.reward);
        rewardDialog.show();
        DCApplication.getInstance().setCoins(DCApplication.getInstance().getCoins() + gameOffer.reward);
        EventBus.getDefault().post(new NamedValue("updateUserCoins"));
    }
}
