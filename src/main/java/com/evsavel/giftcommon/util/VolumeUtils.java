/*
 * Returns the music stream's current volume as a raw step count, not scaled against the maximum,
 * so a stream at step 7 of 15 returns 7.0. A null context or missing audio service gives 0.
 */
package com.evsavel.giftcommon.util;

import android.content.Context;
import android.media.AudioManager;

public class VolumeUtils {
    public static float getCurrentVolume(Context ctx){

        if (ctx == null){
            return 0f;
        }

        AudioManager am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);

        if (am == null){
            return 0;
        }
        float actualVolume = (float) am
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = (float) am
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        return actualVolume;
    }
}
