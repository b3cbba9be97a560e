/*
 * Shows Kiip reward pop-ups behind a remote switch. loadAd saves a moment under the given tag
 * through the Kiip SDK, and the SDK callback passes the resulting Poptart to showKiipAd.
 * showKiipAd displays it through the wrapped fragment only when the remote config enables Kiip.
 * When the pop-up is not shown, a not-ready toast appears only if setKiipReady(true) was called
 * earlier. Exceptions in both methods are printed and swallowed.
 */
package com.tordalix.donaldcoins.model.kiip;

import com.tordalix.donaldcoins.DCApplication;
import com.tordalix.donaldcoins.R;
import com.evsavel.giftcommon.util.ToastUtil;
import com.brimevia.gameservice.service.user.pojo.RemoteConfig;

import me.kiip.sdk.KiipFragmentCompat;
import me.kiip.sdk.Poptart;

public class KiipController {

    private KiipFragmentCompat kiipManager;
    /**
     * Defaults to false and only decides whether the toast is shown when the pop-up is not.
     */
    private boolean kiipReady;

    public KiipController(KiipFragmentCompat manager){
        kiipManager = manager;
    }

    public void showKiipAd(final Poptart poptart) {
        try {
            RemoteConfig remoteConfig =  DCApplication.getInstance().getRemoteConfigValue();
            // Each link of the remote config is null-checked, so a missing config, switch or Kiip
            // entry counts as disabled, just like a null pop-up.
            if (poptart != null && remoteConfig != null && remoteConfig.switchConfig != null &&
                    null != remoteConfig.switchConfig.kiipConfig && remoteConfig.switchConfig.kiipConfig.isShowKiip) {
                kiipManager.showPoptart(poptart);
            } else {
                if (kiipReady) {
                    ToastUtil.showToastResource(kiipManager.getActivity(), R.string.kiip_is_not_ready);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadAd(String tag) {
        try {
            // onFailed does nothing. onFinished routes its result through showKiipAd, so the same
            // remote switch applies.
            me.kiip.sdk.Kiip.getInstance().saveMoment(tag, new me.kiip.sdk.Kiip.Callback() {
                @Override
                public void onFailed(me.kiip.sdk.Kiip kiip, Exception exception) {

                }

                @Override
                public void onFinished(me.kiip.sdk.Kiip kiip, Poptart poptart) {

                    showKiipAd(poptart);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setKiipReady(boolean kiipReady) {
        this.kiipReady = kiipReady;
    }
}
