/*
 * Response holding the list of notifications.
 */
package com.brimevia.gameservice.service.game.response;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.service.game.pojo.Notification;

import java.util.List;

public class NotificationResponse {
    @SerializedName("notification")
    public List<Notification> notification;

    /**
     * The output labels read FetchNotificationResponse and notificationList, not the actual class
     * and field names; the list prints through its own toString.
     */
    @Override
    public String toString() {
        return "FetchNotificationResponse{" +
                "notificationList=" + notification +
                '}';
    }
}
