/*
 * Gson-mapped "ui_params_config" block of RemoteConfig: home-page switches, the carousel spacing,
 * and nested blocks for chests, action buttons, the special screen and redeem. Absent booleans
 * read false, absent ints 0 and absent nested blocks null. ActionButton and SpecialOfferwallConfig
 * are Comparable by their order field, so sorting a list of either puts the lowest order first.
 */
package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

public class UiParamsConfig {

    @SerializedName("is_money_user")
    public boolean isMoneyUser;

    @SerializedName("is_not_show_ad_words")
    public boolean mISNotShowAdWords;

    @SerializedName("is_show_home_page_so_on_each_resume")
    public boolean isShowHomePageSoOnEachResume;

    /**
     * Games shown between two ads in the home carousel; 0 or less keeps the app's default.
     */
    @SerializedName("seperate_game_num")
    public int mSeperateGameNum;

    @SerializedName("is_show_survey_card")
    public boolean isShowSurveyCard;

    @SerializedName("chest_config")
    public ChestConfig chestConfig;

    @SerializedName("action_button_config")
    public ActionButtonConfig actionButtonConfig;

    @SerializedName("special_config")
    public SpecialConfig mSpecialConfig;

    @SerializedName("redeem_config")
    public RedeemConfig redeemConfig;

    /**
     * One home action button; buttons sort by ascending order.
     */
    public static class ActionButton implements Comparable<ActionButton> {

        @SerializedName("action_id")
        public String actionId;

        @SerializedName("name")
        public String name;

        @SerializedName("anim")
        public boolean anim;

        @SerializedName("show")
        public boolean show;

        @SerializedName("order")
        public int order;

        @Override
        public int compareTo(ActionButton other) {
            // Integer.compare avoids the overflow that subtracting two orders could give. For
            // example, orders 1 and 3 give a negative result, so 1 sorts first. Equal orders give
            // 0, so a stable sort such as Collections.sort keeps their JSON order.
            return Integer.compare(order, other.order);
        }
    }

    /**
     * A new-game button is an ActionButton with an extra promotion, so it sorts by the same order
     * field; Gson fills the inherited fields as well.
     */
    public static class NewGameBean extends ActionButton {

        @SerializedName("promotion")
        public Promotion promotion;
    }

    public static class ActionButtonConfig {

        @SerializedName("friends")
        public ActionButton friends;

        @SerializedName("app_wall")
        public ActionButton appWall;

        @SerializedName("special")
        public ActionButton special;

        @SerializedName("surprise")
        public ActionButton surprise;

        /**
         * Typed as NewGameBean so that Gson also reads the "promotion" object for this button.
         */
        @SerializedName("new_game")
        public NewGameBean newGame;
    }

    /**
     * installtime is in hours since install.
     */
    public static class RedeemConfig {

        @SerializedName("show")
        public boolean show;

        @SerializedName("installtime")
        public int installtime;

        @SerializedName("coins")
        public int coins;
    }

    /**
     * One offer wall tile of the special screen; tiles sort by ascending order.
     */
    public static class SpecialOfferwallConfig implements Comparable<SpecialOfferwallConfig> {

        /**
         * Name of a drawable in the app's resources.
         */
        @SerializedName("offerwall_pic_res")
        public String mOfferwallPicRes;

        @SerializedName("order")
        public int mOrder;

        @Override
        public int compareTo(SpecialOfferwallConfig other) {
            // Same rule as ActionButton: ascending mOrder, and 0 for ties.
            return Integer.compare(mOrder, other.mOrder);
        }
    }
}
