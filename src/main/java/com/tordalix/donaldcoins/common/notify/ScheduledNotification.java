/*
 * Holds one reminder's day offset, its text and an id of 1000 plus days, such as 1004 for day 4.
 */
package com.tordalix.donaldcoins.common.notify;

public class ScheduledNotification {
    public int id;
    public int days;
    public String text;

    public ScheduledNotification(int day, String txt) {
        this.days = day;
        this.text = txt;
        this.id = 1000 + days;
    }
}
