/*
 * Completion listener for the video. It marks the completion tracker complete once, sets the
 * activity's videoCompleted flag, and then calls onVideoCompleted.
 */
package com.obrorio.android.views.videocontainer;

import android.media.MediaPlayer;

final class VideoCompletionHandler implements MediaPlayer.OnCompletionListener {
    VideoCompletionHandler(VideoContainerActivity activity) { this.activity = activity; }

    private VideoContainerActivity activity;

    @Override
    public final void onCompletion(MediaPlayer mp) {
       // The null and isComplete checks mean markComplete is called at most once for each tracker.
       if (this.activity.completionTracker != null && !this.activity.completionTracker.isComplete()) {
          this.activity.completionTracker.markComplete();
       }

       // The flag is set before the callback, so onVideoCompleted sees videoCompleted as true.
       this.activity.videoCompleted = true;
       this.activity.onVideoCompleted();
    }
}
