/* Stand-in for the Pollfish SDK (not served by any registry): initWith(activity, params), hide(),
 * show(); ParamsBuilder takes a setter for each listener, setUserId, a(flag) and b(flag) for the
 * panel modes (left under the caller's names, as nothing shows which mode each sets) and build().
 * Init with an API key receives one local survey (reported as received, so the survey is
 * available); without a key no survey is available. show() draws nothing and reports opened, then
 * closed. Callbacks arrive on the main thread. */
package com.pollfish.d;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class PollFish {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static ParamsBuilder params;
    private static boolean surveyReceived;

    private PollFish() {
    }

    public static void initWith(Activity activity, final ParamsBuilder surveyParams) {
        params = surveyParams;
        surveyReceived = false;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (surveyParams == null) {
                    return;
                }
                if (TextUtils.isEmpty(surveyParams.apiKey)) {
                    if (surveyParams.notAvailableListener != null) {
                        surveyParams.notAvailableListener.onPollfishSurveyNotAvailable();
                    }
                    return;
                }
                surveyReceived = true;
                if (surveyParams.receivedListener != null) {
                    surveyParams.receivedListener.onPollfishSurveyReceived(false, 0);
                }
            }
        });
    }

    /** Hides the survey panel; the stand-in draws none. */
    public static void hide() {
    }

    public static void show() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                ParamsBuilder current = params;
                if (current == null) {
                    return;
                }
                if (!surveyReceived) {
                    if (current.notAvailableListener != null) {
                        current.notAvailableListener.onPollfishSurveyNotAvailable();
                    }
                    return;
                }
                if (current.openedListener != null) {
                    current.openedListener.onPollfishOpened();
                }
                if (current.closedListener != null) {
                    current.closedListener.onPollfishClosed();
                }
            }
        });
    }

    public static class ParamsBuilder {

        final String apiKey;
        String userId;
        com.pollfish.b.PollfishClosedListener closedListener;
        com.pollfish.b.PollfishOpenedListener openedListener;
        com.pollfish.b.PollfishSurveyCompletedListener completedListener;
        com.pollfish.b.PollfishSurveyNotAvailableListener notAvailableListener;
        com.pollfish.b.PollfishSurveyReceivedListener receivedListener;
        com.pollfish.b.PollfishUserNotEligibleListener notEligibleListener;

        public ParamsBuilder(String apiKey) {
            this.apiKey = apiKey;
        }

        public ParamsBuilder setClosedListener(com.pollfish.b.PollfishClosedListener listener) {
            closedListener = listener;
            return this;
        }

        public ParamsBuilder setOpenedListener(com.pollfish.b.PollfishOpenedListener listener) {
            openedListener = listener;
            return this;
        }

        public ParamsBuilder setSurveyCompletedListener(com.pollfish.b.PollfishSurveyCompletedListener listener) {
            completedListener = listener;
            return this;
        }

        public ParamsBuilder setSurveyNotAvailableListener(com.pollfish.b.PollfishSurveyNotAvailableListener listener) {
            notAvailableListener = listener;
            return this;
        }

        public ParamsBuilder setSurveyReceivedListener(com.pollfish.b.PollfishSurveyReceivedListener listener) {
            receivedListener = listener;
            return this;
        }

        public ParamsBuilder setUserNotEligibleListener(com.pollfish.b.PollfishUserNotEligibleListener listener) {
            notEligibleListener = listener;
            return this;
        }

        public ParamsBuilder setUserId(String id) {
            userId = id;
            return this;
        }

        /** Sets a mode of the survey panel; the stand-in has no panel. */
        public ParamsBuilder a(boolean mode) {
            return this;
        }

        /** Sets another mode of the survey panel; the stand-in has no panel. */
        public ParamsBuilder b(boolean mode) {
            return this;
        }

        public ParamsBuilder build() {
            return this;
        }
    }
}
