package com.tordalix.donaldcoins.model.kiip;

import com.tordalix.donaldcoins.DCApplication;
import com.tordalix.donaldcoins.R;
import com.evsavel.giftcommon.util.ToastUtil;
import com.brimevia.gameservice.service.user.pojo.RemoteConfig;

import me.kiip.sdk.b_2;
import me.kiip.sdk.e_2;

public class KiipController {

    private b_2 kiipManager;
    private boolean kiipReady;

    public KiipController(b_2 manager){
        kiipManager = manager;
    }

    /**
     * The poptart is passed to kiipManager only when it is non-null and the remote switch config
     * enables Kiip. Any exception is printed and swallowed.
     */
    public void showKiipAd(final e_2 poptart) {
        try {
            RemoteConfig remoteConfig =  DCApplication.getInstance().getRemoteConfigValue();
            if (poptart != null && remoteConfig != null && remoteConfig.switchConfig != null &&
                    null != remoteConfig.switchConfig.kiipConfig && remoteConfig.switchConfig.kiipConfig.isShowKiip) {
                kiipManager.a(poptart);
            } else {
                // The toast appears only after setKiipReady(true) has been called.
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
            // The exception overload does nothing. The other routes its result through showKiipAd,
            // so the same remote switch applies.
            me.kiip.sdk.Kiip.getInstance().a(tag, new me.kiip.sdk.Kiip.a_3() {
                @Override
                public void a(me.kiip.sdk.Kiip kiip, Exception exception) {

                }

                @Override
                public void a(me.kiip.sdk.Kiip kiip, e_2 poptart) {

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
