package com.tordalix.donaldcoins.model.unity;

import android.content.ContextWrapper;

import com.unity3d.player.UnityPlayer;

/**
 *  Unity player whose kill method does nothing, so quitting Unity leaves the host process alive.
 */

class UnityHostPlayer extends UnityPlayer {

    public UnityHostPlayer(ContextWrapper contextWrapper)
    {
        super(contextWrapper);

    }

    /**
     * super is not called, so UnityGameActivity's unityPlayer.quit() leaves the app process
     * running.
     */
    @Override
    protected void kill()
    {

    }
}
