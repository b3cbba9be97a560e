/*
 * Gson-mapped spin setting with rotate and duration integers under JSON keys of the same name.
 */
package com.tordalix.donaldcoins.model.bean.game;

import com.google.gson.annotations.SerializedName;

public class SpinConfig{
	@SerializedName("rotate")
	public int rotate;

	@SerializedName("duration")
	public int duration;

	public SpinConfig(int r, int d) {
		rotate = r;
		duration = d;
	}
}
