/*
 * Error listener for playback. It clears the shared bridge's event keyed by the current video's
 * event key.
 */
package com.obrorio.android.views.videocontainer;

import android.media.MediaPlayer;

import com.obrorio.android.views.ViewBridge;

final class VideoErrorHandler implements MediaPlayer.OnErrorListener {
    VideoErrorHandler(VideoContainerActivity activity) { this.activity = activity; }

    private VideoContainerActivity activity;

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
    	ViewBridge.getInstance().getEventSink().clearEvent(activity.videoInfo.getCurrentVideo().getEventKey());
    	// Returning false lets MediaPlayer go on to call its completion listener after the error.
    	return false;
  	}
}
