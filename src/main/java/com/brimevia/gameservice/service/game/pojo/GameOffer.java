/*
 * Gson-mapped game offer that also implements Parcelable, so it can be passed between Android
 * components. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order. gameWallType has no annotation, so Gson uses its field name as the JSON key, and its
 * default is RECT_GAME.
 */
package com.brimevia.gameservice.service.game.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GameOffer implements Parcelable {

    /**
     * These are the values for gameWallType; IconGameOffer sets BAR_GAME in its constructor.
     */
    public static final int RECT_GAME = 0;
    public static final int BRIEF = 1;
    public static final int BAR_GAME = 2;

    @SerializedName("source")
    public String source;

    @SerializedName("app_id")
    public String appId;

    @SerializedName("picture_url")
    public String pictureUrl;

    @SerializedName("bundle_id")
    public String bundleId;

    @SerializedName("click_url")
    public String clickUrl;

    @SerializedName("app_name")
    public String appName;

    @SerializedName("offer_id")
    public String offerId;

    @SerializedName("icon_url")
    public String iconUrl;

    @SerializedName("country")
    public String country;

    @SerializedName("price")
    public String price;

    @SerializedName("is_install")
    public boolean installed;

    @SerializedName("install_timestamp")
    public long timestamp;

    public int gameWallType = 0;

    public GameOffer() {

    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A Parcel is read by position, so
     * adding a field to only one side shifts every later value.
     */
    protected GameOffer(Parcel in) {
        gameWallType = in.readInt();
        offerId = in.readString();
        // Any nonzero byte reads back as true; writeToParcel only ever writes 1 or 0.
        installed = in.readByte() != 0;
        timestamp = in.readLong();

        source = in.readString();
        appId = in.readString();
        iconUrl = in.readString();
        pictureUrl = in.readString();

        appName = in.readString();
        bundleId = in.readString();
        price = in.readString();

        country = in.readString();
        clickUrl = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gameWallType);
        dest.writeString(offerId);
        dest.writeByte((byte) (installed ? 1 : 0));
        dest.writeLong(timestamp);

        dest.writeString(source);
        dest.writeString(appId);
        dest.writeString(iconUrl);
        dest.writeString(pictureUrl);

        dest.writeString(appName);
        dest.writeString(bundleId);
        dest.writeString(price);

        dest.writeString(country);
        dest.writeString(clickUrl);
    }

    /**
     * CREATOR always builds a plain GameOffer, so a parcelled IconGameOffer comes back as a
     * GameOffer. Its gameWallType value of 2 is kept because it is written first.
     */
    public static final Creator<GameOffer> CREATOR = new Creator<GameOffer>() {
        @Override
        public GameOffer createFromParcel(Parcel in) {
            return new GameOffer(in);
        }

        @Override
        public GameOffer[] newArray(int size) {
            return new GameOffer[size];
        }
    };
}
