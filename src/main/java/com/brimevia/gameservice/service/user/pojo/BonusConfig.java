/*
 * Gson shape of the bonus settings. A section is null when its key is absent from the server JSON.
 */
package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

public class BonusConfig {

    @SerializedName("invite_bonus")
    public InviteBonus inviteBonus;

    @SerializedName("share_on_sns_bonus")
    public ShareOnSnsBonus shareOnSnsBonus;

    public static class InviteBonus {

        @SerializedName("invite_others_reward")
        public int inviteOthersReward;
    }
}
