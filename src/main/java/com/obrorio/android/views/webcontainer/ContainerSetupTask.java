package com.obrorio.android.views.webcontainer;

import android.view.View;

/**
 * Puts the container full screen (immersive), which the system undoes when the screen comes
 * back, so it runs after each resume.
 */
final class ContainerSetupTask implements Runnable {
    private final WebContainerActivity activity;

    ContainerSetupTask(WebContainerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
