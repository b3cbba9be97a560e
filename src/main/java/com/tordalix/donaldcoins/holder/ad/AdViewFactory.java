/*
 * Picks the ad view for a dialog. It returns a SpecialOfferHolder built from one of two layouts,
 * or a plain inflated native-ad layout, based on the package name, a remote-config user flag and a
 * random draw.
 */
package com.tordalix.donaldcoins.holder.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.tordalix.donaldcoins.DCApplication;
import com.tordalix.donaldcoins.R;

import java.util.Random;

public class AdViewFactory {
    public static View createAdView(Context context) {
        // A null context yields null, so callers must handle a null view.
        if (context == null) {
            return null;
        }

        View adView = null;

        if ("com.glottery.trilobite".equals(context.getPackageName())) {
            adView = new SpecialOfferHolder(context, R.layout.special_offer_dialog_layout);
            return adView;
        }

        // The remote config and its uiParamsConfig are read without null checks here, so both must
        // already be loaded.
        boolean isPaymentUser = DCApplication.getInstance().getRemoteConfigValue().uiParamsConfig.isMoneyUser;
        if (isPaymentUser) {
            // nextInt(6) gives 0 to 5, so about one in six paying users gets the special offer.
            // The other five in six get dialog_native_ad, which is returned with no ad loading of
            // its own.
            int adTypeValue = new Random().nextInt(6);
            if (adTypeValue == 0) {
                adView = new SpecialOfferHolder(context, R.layout.special_offer_dialog_layout);
            } else {
                adView = LayoutInflater.from(context).inflate(R.layout.dialog_native_ad, null);
            }
        } else {
            adView = new SpecialOfferHolder(context, R.layout.special_offer_dialog_layout_simple);
        }

        return adView;
    }
}
