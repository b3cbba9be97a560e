package com.tellevio.offerquest;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Process;

import com.tellevio.offerquest.config.AppConfig;
import com.tellevio.offerquest.data.prefs.OfferPrefs;
import com.tellevio.offerquest.duoffer.DuOfferConfig;
import com.tellevio.offerquest.manager.offerquest.OfferManager;
import com.tellevio.offerquest.ui.activity.OfferQuestActivity;
import com.tellevio.offerquest.ui.activity.OfferQuestGuideActivity;
import com.tellevio.offerquest.ui.activity.OfferQuestGuideLandActivity;
import com.tellevio.offerquest.ui.activity.OfferQuestLandActivity;

/**
 * The library's entry: the app sets it up with its user and device, then loads the offers and
 * shows the offer wall, in portrait or landscape. The wall is shown with the usage access guide
 * on top while the app lacks usage access.
 */
public class OfferQuest {

    private static final OfferQuest instance = new OfferQuest();

    private Context context;
    private boolean landscape;

    public static OfferQuest getInstance() {
        return instance;
    }

    /**
     * The user's, the app's and the device's values go to the server with each offer list
     * request. The icon and the DU offers' config are taken but not used: no DU offers are made.
     */
    public void init(Context context, String userId, String clientName, int interval, String kiipSandwich,
                     String deviceId, String androidId, String advertisingId, String mac, String appName,
                     Bitmap icon, DuOfferConfig duOfferConfig) {
        this.context = context.getApplicationContext();
        OfferPrefs.getInstance().init(this.context);
        AppConfig.setAppName(appName);
        AppConfig.setServerUrl(context.getString(R.string.offerquest_server_url));
        AppConfig.putQuery("user_id", userId);
        AppConfig.putQuery("client", clientName);
        AppConfig.putQuery("interval", interval);
        AppConfig.putQuery("kiip_sandwich", kiipSandwich);
        AppConfig.putQuery("device_id", deviceId);
        AppConfig.putQuery("android_id", androidId);
        AppConfig.putQuery("advertising_id", advertisingId);
        AppConfig.putQuery("mac", mac);
    }

    /** How many offers the list has at its front and its end, and how many of the app's own. */
    public OfferQuest setOfferAmounts(int frontAmount, int endAmount, int selfOfferAmount) {
        AppConfig.putQuery("front_amount", frontAmount);
        AppConfig.putQuery("end_amount", endAmount);
        AppConfig.putQuery("self_amount", selfOfferAmount);
        return this;
    }

    public OfferQuest setThemeColor(int color) {
        AppConfig.setThemeColor(color);
        return this;
    }

    public void setRewardListener(OfferRewardListener listener) {
        OfferManager.getInstance().setRewardListener(listener);
    }

    public void setPortrait() {
        landscape = false;
    }

    public void setLandscape() {
        landscape = true;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public void loadOffers() {
        if (context != null) {
            OfferManager.getInstance().loadOffers(context, null);
        }
    }

    /** False until init has run. */
    public boolean show() {
        if (context == null) {
            return false;
        }
        start(landscape ? OfferQuestLandActivity.class : OfferQuestActivity.class);
        if (!hasUsageAccess()) {
            start(landscape ? OfferQuestGuideLandActivity.class : OfferQuestGuideActivity.class);
        }
        return true;
    }

    private void start(Class<?> activity) {
        context.startActivity(new Intent(context, activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private boolean hasUsageAccess() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }
}
