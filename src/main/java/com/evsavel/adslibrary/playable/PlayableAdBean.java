/*
 * Describes one ad network entry by name and priority, sortable by priority, and lazily creates
 * and caches its adapter.
 */
package com.evsavel.adslibrary.playable;

import android.support.annotation.NonNull;

public class PlayableAdBean implements Comparable {
	public String platform = null;
	public int priority = -1;

	private final String typeName = "PlayableAdBean";

	private InterstitialAdapter adInstance = null;

	public PlayableAdBean() {

	}

	@Override
	public int compareTo(@NonNull Object o) {
		return comparePriority( (PlayableAdBean) o );
	}

	/**
	 * Returns the cached adapter after the first call; only the name Applovin creates one, any
	 * other or null platform yields null.
	 */
	public InterstitialAdapter createAd() {
		InterstitialAdapter adapter = null;
		if (platform != null) {
			if (adInstance != null) {
				adapter = adInstance;
			} else if (platform != null && platform.equals("Applovin")) {
				adapter = new ApplovinInterstitialAd();
				adapter.setPlatformName(platform);
				adInstance = adapter;
			}
		}
		return adapter;
	}

	public int comparePriority(@NonNull PlayableAdBean other) {
		// Sorts ascending, e.g. priority 1 before 3 because 1 - 3 = -2.
		return priority - other.priority;
	}

}
