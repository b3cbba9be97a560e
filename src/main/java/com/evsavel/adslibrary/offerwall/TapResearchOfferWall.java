package com.evsavel.adslibrary.offerwall;

import android.app.Activity;

public class TapResearchOfferWall extends OfferWallBase {
    private Activity activity;

    public TapResearchOfferWall(Activity activity) {
        this.activity = activity;
        initSdk();
    }

    /**
     * Asks the SDK on every call instead of keeping state from the callbacks.
     */
    public boolean isAvailable() {
        return com.fenlania.b.a_2.d().b();
    }

    public void initSdk() {
        com.fenlania.b.a_2.c(OfferWallConfig.tapResearchApiKey, activity.getApplication());
        com.fenlania.b.a_2.d().b(OfferWallUtils.buildShortUserKey());
        // The four callbacks map one to one onto available, notAvailable, open and close.
        com.fenlania.b.a_2.d().a(new com.fenlania.b.c_2() {
            @Override
            public void a() {
                available();
            }

            @Override
            public void b() {
                notAvailable();
            }

            @Override
            public void c() {
                open();
            }

            @Override
            public void d() {
                close();
            }
        });
    }

    public void showOffers() {
        // Availability is checked again here, so a direct call cannot open the wall when the SDK
        // reports nothing.
        if (com.fenlania.b.a_2.d().b()) {
            com.fenlania.b.a_2.d().c();
        }
    }

    @Override
    protected void initOfferWall() {
        super.initOfferWall();
        offerWallName = OfferWallName.TAPRESEARCH;
    }
}
