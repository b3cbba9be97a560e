package com.obrorio.android.views.videocontainer;

import android.app.Activity;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.obrorio.android.logging.Logger;

/**
 * Plays an event's video ad full screen. A countdown ("%time%" seconds) runs until the close
 * button appears. When the video ends, the end card page (endcap_url) replaces it, or the screen
 * closes when there is none. Extras: video_url, event_key, endcap_url, app_id, countdown_text,
 * skip_after (seconds, 5 when not given).
 */
public class VideoContainerActivity extends Activity {

    /**
     * A video and the event it belongs to.
     */
    static final class Video {
        private final String eventKey;

        Video(String eventKey) {
            this.eventKey = eventKey;
        }

        final String getEventKey() {
            return eventKey;
        }
    }

    /**
     * What this screen plays.
     */
    static final class VideoInfo {
        private final Video current;

        VideoInfo(Video current) {
            this.current = current;
        }

        final Video getCurrentVideo() {
            return current;
        }
    }

    /**
     * Notes, once, that the video was watched to its end.
     */
    static final class CompletionTracker {
        private boolean complete;

        final boolean isComplete() {
            return complete;
        }

        final void markComplete() {
            complete = true;
        }
    }

    static final class CountdownViews {
        View closeButton;
        TextView countdownText;
        String messageTemplate;
    }

    WebView webView;
    Logger logger = Logger.getInstance().withTag(this);
    CompletionTracker completionTracker = new CompletionTracker();
    boolean videoCompleted;
    VideoInfo videoInfo;

    private final CountdownViews countdown = new CountdownViews();
    private final Handler handler = new Handler();
    private FrameLayout root;
    private String endcapUrl;
    private String appId;
    private int secondsLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras == null || !extras.containsKey("video_url")) {
            logger.warn("No video was sent");
            finish();
            return;
        }
        videoInfo = new VideoInfo(new Video(extras.getString("event_key")));
        endcapUrl = extras.getString("endcap_url");
        appId = extras.getString("app_id");
        secondsLeft = extras.getInt("skip_after", 5);

        VideoView video = new VideoView(this);
        video.setOnCompletionListener(new VideoCompletionHandler(this));
        video.setOnErrorListener(new VideoErrorHandler(this));
        video.setVideoURI(Uri.parse(extras.getString("video_url")));

        countdown.countdownText = new TextView(this);
        countdown.messageTemplate = extras.getString("countdown_text", "%time%");
        Button close = new Button(this);
        close.setText("X");
        close.setVisibility(View.INVISIBLE);
        close.setOnClickListener(new EndcapCloseClickListener(this));
        countdown.closeButton = close;

        root = new FrameLayout(this);
        int fill = ViewGroup.LayoutParams.MATCH_PARENT;
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        root.addView(video, new FrameLayout.LayoutParams(fill, fill));
        root.addView(countdown.countdownText, new FrameLayout.LayoutParams(wrap, wrap));
        root.addView(close, new FrameLayout.LayoutParams(wrap, wrap));
        setContentView(root);
        video.start();
        handler.post(tick);
    }

    /**
     * Once a second: the countdown at the bottom left, then the close button at the top right.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            Point corner = new Point(root.getWidth(), root.getHeight());
            if (secondsLeft > 0) {
                runOnUiThread(new CountdownTextUpdate(countdown, true, secondsLeft, 16, corner, 16));
                secondsLeft--;
                handler.postDelayed(this, 1000);
            } else {
                runOnUiThread(new CountdownTextUpdate(countdown, false, 0, 16, corner, 16));
                runOnUiThread(new CloseButtonUpdate(countdown, corner, 16, 16));
            }
        }
    };

    /**
     * The video has played to its end: the end card follows.
     */
    void onVideoCompleted() {
        handler.removeCallbacks(tick);
        if (endcapUrl == null) {
            closeEndcap(this, false);
            return;
        }
        webView = new WebView(this);
        webView.setWebViewClient(new EndcapWebViewClient(this, appId));
        webView.loadUrl(endcapUrl);
        runOnUiThread(new ContentViewRunnable(this));
    }

    /**
     * Closes the screen; RESULT_OK when the video was watched to its end.
     */
    static void closeEndcap(VideoContainerActivity activity, boolean byUser) {
        activity.logger.debug("close, by user: " + byUser);
        activity.setResult(activity.videoCompleted ? RESULT_OK : RESULT_CANCELED);
        activity.finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(tick);
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
