package report;

import android.content.Context;

import com.evsavel.giftcommon.analytics.Analytics;

/**
 * The weather module's events, sent through the app's analytics: the landing page and the
 * notification shown, clicked and failed, where the shown data came from, and the pushes.
 */
public class EventReporter {

    public enum ReportEvent {
        LANDING_PAGE, NOTIFICATION
    }

    public static void onNotificationClick(Context context, String pushType) {
        Analytics.logEvent("weather_notification_click", "type", pushType);
    }

    public static void reportShow(Context context, ReportEvent event) {
        Analytics.logEvent("weather_show", "page", event.name());
    }

    public static void reportClick(Context context, ReportEvent event) {
        Analytics.logEvent("weather_click", "page", event.name());
    }

    public static void reportError(Context context, ReportEvent event, String message) {
        Analytics.logEvent("weather_error", event.name(), String.valueOf(message));
    }

    /** source: 1 the cache, 2 the server. */
    public static void reportDataSource(Context context, ReportEvent event, int source) {
        Analytics.logEvent("weather_data_source", event.name(), source == 1 ? "cache" : "online");
    }

    public static void reportPush(Context context, String pushType) {
        Analytics.logEvent("weather_push", "type", pushType);
    }

    public static void reportPushWithText(Context context, String pushType, String text) {
        Analytics.logEvent("weather_push_" + pushType, "text", text);
    }
}
