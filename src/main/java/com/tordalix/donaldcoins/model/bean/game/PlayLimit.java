/*
 * Gson-mapped pair of available and maximum play counts whose JSON keys match the field names.
 */
package com.tordalix.donaldcoins.model.bean.game;

import com.google.gson.annotations.SerializedName;

public class PlayLimit{
	@SerializedName("availableTimes")
	public int availableTimes;

	@SerializedName("maxTimes")
	public int maxTimes;

	public PlayLimit(int a, int m) {
		availableTimes = a;
		maxTimes = m;
	}
}
