/*
 * Holds the hooks parsed from the hook_list JSON array.
 */
package com.brimevia.gameservice.service.game.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CranemachineGameConfig {

    @SerializedName("hook_list")
    public List<Hook> hooks;
}
