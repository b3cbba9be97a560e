/* Stand-in for the Mobvista SDK (not served by any registry): the native ad handler of one unit.
 * load() makes "ad_num" local campaigns for the unit, with no network, and hands them to the
 * listener on the main thread; registerView makes the views clickable and reports clicks. */
package com.mobvista.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MvNativeHandler {

    private static final String KEY_UNIT_ID = "unit_id";
    private static final String KEY_AD_NUM = "ad_num";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> properties;
    private final Context context;
    private NativeListener.NativeAdListener adListener;

    public MvNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
        this.context = context;
    }

    public static Map<String, Object> getNativeProperties(String unitId) {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put(KEY_UNIT_ID, unitId);
        return properties;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.adListener = listener;
    }

    public void load() {
        final NativeListener.NativeAdListener listener = adListener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Object unit = properties.get(KEY_UNIT_ID);
                String unitId = unit == null ? null : unit.toString();
                if (TextUtils.isEmpty(unitId)) {
                    if (listener != null) {
                        listener.onAdLoadError("No unit id");
                    }
                    return;
                }
                int count = 1;
                Object adNum = properties.get(KEY_AD_NUM);
                if (adNum instanceof Number && ((Number) adNum).intValue() > 0) {
                    count = ((Number) adNum).intValue();
                }
                List<Campaign> campaigns = new ArrayList<Campaign>();
                for (int i = 0; i < count; i++) {
                    campaigns.add(new Campaign(unitId, i));
                }
                if (listener != null) {
                    listener.onAdLoaded(campaigns, 0);
                }
            }
        });
    }

    /** Clicks on any of the views (or on the root view when none are given) report the campaign. */
    public void registerView(View root, List<View> views, final Campaign campaign) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClick(campaign);
                }
            }
        };
        if (views == null || views.isEmpty()) {
            root.setOnClickListener(click);
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(click);
            }
        }
    }
}
