/*
 * Serializable, Gson-mapped description of a contest: display text and images, entry price,
 * deadline, entry counts, available bonuses and sharing details. toString prints every field
 * except shareBonusReward, so that value never shows up in its output.
 */
package com.brimevia.gameservice.service.game.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Set;

/**
 * Java serialization of this object also serializes each field, so the Set instance assigned to
 * availableShareSet must itself be serializable.
 */
public class ContestItem implements Serializable {

    @SerializedName("contest_id")
    public String contestId;

    @SerializedName("cover_url")
    public String coverUrl;

    @SerializedName("title")
    public String title;

    @SerializedName("desc")
    public String desc;

    @SerializedName("entry_price")
    public int entryPrice;

    @SerializedName("deadline_timestamp")
    public long deadlineTimestamp;

    @SerializedName("entries_count")
    public long entriesCount;

    @SerializedName("entries_count_change")
    public long entriesCountChange;

    /**
     * The Java names add a Count suffix that the JSON keys lack; only the annotation value decides
     * which key fills the field.
     */
    @SerializedName("available_video_bonus")
    public int availableVideoBonusCount;

    @SerializedName("available_spin_bonus")
    public int availableSpinBonusCount;

    /**
     * Gson reads a JSON array of strings into this Set, so duplicate entries in the array collapse
     * to one element.
     */
    @SerializedName("available_share_bonus")
    public Set<String> availableShareSet;

    @SerializedName("share_cover_url")
    public String shareCoverUrl;

    @SerializedName("share_text")
    public String shareText;

    @SerializedName("share_bonus_reward")
    public int shareBonusReward;

    /**
     * String fields are wrapped in single quotes and print as null when absent; the numbers and
     * the set are printed without quotes.
     */
    @Override
    public String toString() {
        return "ContestItem{" +
                "contestId='" + contestId + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", entryPrice=" + entryPrice +
                ", deadlineTimestamp=" + deadlineTimestamp +
                ", entriesCount=" + entriesCount +
                ", entriesCountChange=" + entriesCountChange +
                ", availableVideoBonusCount=" + availableVideoBonusCount +
                ", availableSpinBonusCount=" + availableSpinBonusCount +
                ", availableShareSet=" + availableShareSet +
                ", shareCoverUrl='" + shareCoverUrl + '\'' +
                ", shareText='" + shareText + '\'' +
                '}';
    }
}
