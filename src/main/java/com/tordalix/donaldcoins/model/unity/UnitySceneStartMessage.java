/*
 * Field-less event delivered to UnityGameActivity.onMainSceneStart, which does nothing unless
 * overridden.
 */
package com.tordalix.donaldcoins.model.unity;

public class UnitySceneStartMessage {

    public UnitySceneStartMessage() {

    }
}
