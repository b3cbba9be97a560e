/*
 * Plays the game's audio: a background track through one MediaPlayer and six short effects through
 * a SoundPool. Construction calls init, which keeps the application context and loads every effect
 * up front, while the music player is built only on the first playBgm. pauseBgm and releaseBgm set
 * the state that the delayed replay checks, so callers decide whether the track restarts after it
 * ends. SoundManager drives this class and also releases soundPool directly.
 */
package com.tordalix.donaldcoins.common.feedback;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;

import com.tordalix.donaldcoins.R;
import com.evsavel.giftcommon.prefs.SettingsPrefs;
import com.evsavel.giftcommon.util.VolumeUtils;

import java.util.HashMap;

public class AudioPlayer {
    /**
     * Application context, so the player holds no Activity; loadSounds and playSound do nothing
     * while it is null.
     */
    private Context appContext = null;

    protected MediaPlayer bgmPlayer;
    protected boolean bgmEnabled = false;
    /**
     * Maps effect ids 0 to 5 to the sample ids that SoundPool.load returned; an effect id missing
     * here makes playSound do nothing.
     */
    protected HashMap<Integer, Integer> soundIds = new HashMap<>();
    protected SoundPool soundPool;
    /**
     * Set by pauseBgm and cleared by playBgm; the delayed replay reads it so a paused track is not
     * restarted after its completion gap.
     */
    private boolean bgmPaused = false;


    public AudioPlayer(Context context) {
        init(context);
    }

    public void init(Context context) {
        this.appContext = context.getApplicationContext();
        loadSounds();
    }

    //bgm related
    protected void prepareBgm() {
        // MediaPlayer.create returns null when the resource cannot be prepared, which leaves
        // bgmPlayer null and makes the later calls skip.
        bgmPlayer = MediaPlayer.create(appContext, R.raw.bgm);
        if (bgmPlayer != null) {
            // Left and right channels get the same volume from VolumeUtils.
            bgmPlayer.setVolume(VolumeUtils.getCurrentVolume(appContext), VolumeUtils.getCurrentVolume(appContext));
            bgmPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Replays after a 2000 ms gap instead of looping seamlessly. The checks
                    // below skip the restart if releaseBgm or pauseBgm ran during the wait.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (bgmPlayer != null && !bgmPaused) {
                                bgmPlayer.start();
                            }
                        }
                    }, 2000);
                }
            });
        }
    }

    public void playBgm() {
        // Cleared first so that a pending 2000 ms replay may run again once the music is resumed.
        bgmPaused = false;
        if (bgmPlayer == null) {
            prepareBgm();
        }
        if (bgmPlayer != null) {
            // With music turned off in settings the player is still prepared but not started, and
            // bgmEnabled records that.
            if (SettingsPrefs.isPlayingMusic()) {
                if (bgmPlayer != null && !bgmPlayer.isPlaying()) {
                    bgmPlayer.start();
                }
                bgmEnabled = true;
            } else {
                bgmEnabled = false;
            }
        }
    }

    public void pauseBgm() {
        bgmPaused = true;
        if (bgmPlayer != null) {
            bgmPlayer.pause();
        }
    }

    public void releaseBgm() {
        if (bgmPlayer != null) {
            bgmPlayer.release();
            // Nulling the field makes the next playBgm build a fresh player and keeps a pending
            // replay from starting the released one.
            bgmPlayer = null;
        }
    }

    //sound related
    @SuppressWarnings("deprecation")
    private void loadSounds() {
        if (appContext != null) {
            // API 21 and later use the Builder with up to 10 simultaneous streams; older devices
            // use the deprecated constructor with 5 streams on the music stream.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                soundPool = new SoundPool.Builder().setMaxStreams(10).build();
            } else {
                soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
            }
            // A new map on each load, so a second init does not keep sample ids from the earlier
            // pool.
            soundIds = new HashMap<>();
            // keys are the effect ids passed to playSound
            soundIds.put(0, soundPool.load(appContext, R.raw.home_btn_tap, 1));
            soundIds.put(1, soundPool.load(appContext, R.raw.cgl_win, 1));
            soundIds.put(2, soundPool.load(appContext, R.raw.jump_box, 1));
            soundIds.put(3, soundPool.load(appContext, R.raw.gain_coins, 1));
            soundIds.put(4, soundPool.load(appContext, R.raw.coin_appear, 1));
            soundIds.put(5, soundPool.load(appContext, R.raw.get_gold, 1));
        }
    }

    public void playSound(int effect) {
        if (appContext != null && soundIds.get(effect) != null) {
            AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
            float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Effects follow the media volume as a fraction of its maximum; 5 of 15, for example,
            // gives about 0.33 on both channels.
            float scaleVolume = currentVolume / maxVolume;
            // Priority 1, no loop (0) and normal playback rate 1f.
            soundPool.play(soundIds.get(effect), scaleVolume, scaleVolume, 1, 0, 1f);
        }
    }

}
