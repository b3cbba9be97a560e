/*
 * Counts activity start and stop callbacks across the whole app to tell whether any activity is
 * visible, and drives the shared SoundManager from those counts. Playback resumes when one of
 * three named activities starts while starts exceed stops. It pauses once stops catch up with
 * starts. The counters are static, so every registered instance and isInForeground read and write
 * the same values.
 */
package com.tordalix.donaldcoins.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tordalix.donaldcoins.activity.LoadingActivity;
import com.tordalix.donaldcoins.common.feedback.SoundManager;

public class AppVisibilityTracker implements Application.ActivityLifecycleCallbacks {

    private static int resumeCount, pauseCount, startCount, stopCount;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The count rises before any check, so a LoadingActivity start still counts toward the
        // foreground state even though it never triggers playback.
        startCount++;

        if (activity != null && !(activity instanceof LoadingActivity))
            if (startCount > stopCount )
                // only these top-level activities resume playback
                if (activity.getClass().getSimpleName().equals("MVActivity") ||
                    activity.getClass().getSimpleName().equals("ControllerActivity") ||
                        activity.getClass().getSimpleName().equals("WebContainerActivity")) {
                    SoundManager.getInstance().play();
                }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumeCount++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        pauseCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        stopCount++;
        // Stops equal to or above starts mean nothing is visible; e.g. 3 starts and 3 stops pauses
        // the sound.
        if (startCount <= stopCount)
            SoundManager.getInstance().pause();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
    //checks if the app is running in foreground or not
    public static boolean isInForeground() {
        // Example: startCount 2 and stopCount 1 means one activity is still started, so this
        // returns true.
        return startCount > stopCount;
    }

}
