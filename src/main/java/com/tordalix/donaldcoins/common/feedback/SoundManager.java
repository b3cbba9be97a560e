/*
 * Process-wide controller for the game audio that wraps one AudioPlayer in a small state machine.
 * init builds a fresh player and resets the state; play, pause and stop then move between states
 * and call the player only on a real change. Once stopped, play is ignored until init runs again.
 * An EmptyVideoAd posted on the default EventBus pauses the music.
 */
package com.tordalix.donaldcoins.common.feedback;

import android.content.Context;

import com.evsavel.adslibrary.videoads.EmptyVideoAd;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SoundManager {
    private final int STATE_INITIAL = 0;
    private final int STATE_PLAYING = 1;
    private final int STATE_PAUSED = 2;
    private final int STATE_STOPPED = 3;

    private static SoundManager instance = null;
    private AudioPlayer player = null;
    private int state = STATE_INITIAL;

    private SoundManager() {
    }

    public static SoundManager getInstance() {
        if (instance == null) {
            synchronized (SoundManager.class) {
                if (instance == null) {
                    instance = new SoundManager();
                }
            }
        }
        return instance;
    }

    public void init(Context ctx) {
        // The player of an earlier init gives back its music and sound effects first.
        if (player != null) {
            player.releaseBgm();
            player.soundPool.release();
        }
        player = new AudioPlayer(ctx);
        state = STATE_INITIAL;
        // Registering only while nobody subscribes to EmptyVideoAd keeps a repeated init from
        // registering this singleton a second time, which EventBus rejects.
        if (!EventBus.getDefault().hasSubscriberForEvent(EmptyVideoAd.class)) {
            EventBus.getDefault().register(this);
        }
    }

    public void play() {
        if (player != null) {
            // Skipping PLAYING avoids a restart, and skipping STOPPED means a released player is
            // not rebuilt until init.
            if (state != STATE_PLAYING && state != STATE_STOPPED) {
                player.playBgm();
                state = STATE_PLAYING;
            }
        }
    }

    public void pause() {
        if (player != null) {
            // Only a playing track can be paused; from INITIAL, PAUSED or STOPPED this returns
            // without touching the player.
            if (state != STATE_PLAYING) {
                return;
            }
            player.pauseBgm();
            state = STATE_PAUSED;
        }
    }

    public void stop() {
        if (player != null) {
            if (state != STATE_STOPPED) {
                // Only the MediaPlayer is released, so playSound still works after stop.
                player.releaseBgm();
                state = STATE_STOPPED;
            }
        }
    }

    public void playSound(int effect) {
        if (player != null) {
            player.playSound(effect);
        }
    }

    /**
     * EventBus calls this when an EmptyVideoAd is posted; it goes through pause, so it only has an
     * effect in PLAYING.
     */
    @Subscribe
    public void onEventBusMsg(EmptyVideoAd msg) {
        this.pause();
    }
}
