/* Stand-in for the Pollfish SDK (not served by any registry), under the obfuscated names its
 * caller uses: a(activity, params) = initWith, b() = hide, a() = show; a_3 = the params builder
 * (a(listener) for each listener, a(userId), a(flag) and b(flag) for the panel modes, a() = build).
 * Init with an API key receives one local survey (reported as received, so the survey is
 * available); without a key no survey is available. show() draws nothing and reports opened, then
 * closed. Callbacks arrive on the main thread. */
package com.pollfish.d;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class a_2 {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static a_3 params;
    private static boolean surveyReceived;

    private a_2() {
    }

    public static void a(Activity activity, final a_3 surveyParams) {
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
                        surveyParams.notAvailableListener.a();
                    }
                    return;
                }
                surveyReceived = true;
                if (surveyParams.receivedListener != null) {
                    surveyParams.receivedListener.a(false, 0);
                }
            }
        });
    }

    /** Hides the survey panel; the stand-in draws none. */
    public static void b() {
    }

    public static void a() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                a_3 current = params;
                if (current == null) {
                    return;
                }
                if (!surveyReceived) {
                    if (current.notAvailableListener != null) {
                        current.notAvailableListener.a();
                    }
                    return;
                }
                if (current.openedListener != null) {
                    current.openedListener.a();
                }
                if (current.closedListener != null) {
                    current.closedListener.a();
                }
            }
        });
    }

    public static class a_3 {

        final String apiKey;
        String userId;
        com.pollfish.b.a_2 closedListener;
        com.pollfish.b.b_2 openedListener;
        com.pollfish.b.c_2 completedListener;
        com.pollfish.b.d_2 notAvailableListener;
        com.pollfish.b.e_2 receivedListener;
        com.pollfish.b.f_2 notEligibleListener;

        public a_3(String apiKey) {
            this.apiKey = apiKey;
        }

        public a_3 a(com.pollfish.b.a_2 listener) {
            closedListener = listener;
            return this;
        }

        public a_3 a(com.pollfish.b.b_2 listener) {
            openedListener = listener;
            return this;
        }

        public a_3 a(com.pollfish.b.c_2 listener) {
            completedListener = listener;
            return this;
        }

        public a_3 a(com.pollfish.b.d_2 listener) {
            notAvailableListener = listener;
            return this;
        }

        public a_3 a(com.pollfish.b.e_2 listener) {
            receivedListener = listener;
            return this;
        }

        public a_3 a(com.pollfish.b.f_2 listener) {
            notEligibleListener = listener;
            return this;
        }

        public a_3 a(String id) {
            userId = id;
            return this;
        }

        /** Sets a mode of the survey panel; the stand-in has no panel. */
        public a_3 a(boolean mode) {
            return this;
        }

        /** Sets another mode of the survey panel; the stand-in has no panel. */
        public a_3 b(boolean mode) {
            return this;
        }

        public a_3 a() {
            return this;
        }
    }
}
