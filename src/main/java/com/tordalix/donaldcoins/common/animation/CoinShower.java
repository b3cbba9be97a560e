/*
 * Plays a burst of coin images that fly out of a source view, scatter by a random offset, then
 * glide to a target view while cycling sprite frames cut from an asset. Both views' screen
 * positions and the frames are captured once, in the constructor. startShower launches one coin
 * per timer tick and chains two animations per coin. The running flag and the coinsInFlight
 * counter stop a new shower from starting while coins are still flying. The listener hears
 * onShowStart when a shower begins and onShowEnd when the first coin of that shower lands.
 */
package com.tordalix.donaldcoins.common.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CoinShower {
    private RelativeLayout container;
    private Activity activity;
    private final View sourceView;
    private int startX;
    private int startY;
    private final View targetView;
    /**
     * Half-range in pixels of the random horizontal scatter, so offsets fall between -spreadX and
     * spreadX.
     */
    private int spreadX = 100;
    private int spreadY = 100;
    private int targetX = 0;
    private int targetY = 0;
    private boolean running;
    private CoinShowerListener listener;
    /**
     * Counts coins added but not yet removed; running is cleared only when this drops to zero.
     */
    private int coinsInFlight;
    private List<Bitmap> frames = new ArrayList<>();
    /**
     * Limits onShowEnd to one call per startShower call; it is reset at the start of each call.
     */
    boolean finished = false;

    /**
     * Screen positions come from getLocationOnScreen, so they reflect the views only if they are
     * laid out when this runs, and they are not refreshed afterwards.
     */
    public CoinShower(RelativeLayout container, Activity activity, View sourceView, View targetView, CoinShowerListener listener) {
        this.container = container;
        this.activity = activity;
        this.sourceView = sourceView;
        int[] location = new int[2];
        sourceView.getLocationOnScreen(location);
        this.startX = location[0];
        this.startY = location[1];
        this.targetView = targetView;

        int[] points = new int[2];
        targetView.getLocationOnScreen(points);
        targetX = points[0];
        targetY = points[1];
        this.listener = listener;
        setWindowFlags();
        loadFrames();
    }

    private void setWindowFlags() {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    /**
     * Zero returns at once and counts above 20 are capped at 20. A call made while coins from an
     * earlier shower are still in flight is dropped, but it still resets finished first.
     */
    public void startShower(int number) {
        finished = false;
        if (number == 0) {
            return;
        }
        if (number >= 20) {
            number = 20;
        }
        if (running) {
            return;
        }
        running = true;
        if (listener != null) {
            listener.onShowStart();
        }
        // Runs number*60 ms with a 60 ms interval so each tick launches roughly one coin; for
        // example 20 coins take about 1200 ms.
        CountDownTimer timer = new CountDownTimer(number * 60, 60) {
            @Override
            public void onTick(long millisUntilFinished) {
                final ImageView imageView = new ImageView(activity);
                coinsInFlight++;
                // Each coin is sized to match the target view.
                imageView.setLayoutParams(new RelativeLayout.LayoutParams(targetView.getWidth(), targetView.getHeight()));
                container.addView(imageView);
                Point point = randomOffset();
                // First phase: from the source's screen position to its bottom-right corner plus
                // the random offset, fading in over 800 ms. For example, start (100,200), a 50×40
                // source and offset (-30,10) end at (120,250).
                PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("translationX", startX, startX + sourceView.getWidth() + (point.x));
                PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("translationY", startY, startY + sourceView.getHeight() + (point.y));
                ValueAnimator animator = ObjectAnimator.ofPropertyValuesHolder(imageView,
                        PropertyValuesHolder.ofFloat("alpha", 0, 1f), holderX, holderY);

                animator.setDuration(800);
                animator.start();
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Horizontal position at the start of the second phase, kept as the
                        // divisor for the closing fade below.
                        float originX = imageView.getX();
                        // Second phase: from wherever the first phase left the coin to the
                        // target's screen position over 1200 ms, slowing near the end.
                        PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("translationX", imageView.getX(), targetX);
                        PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("translationY", imageView.getY(), targetY);
                        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(imageView, holderX, holderY);
                        objectAnimator.setDuration(1200);
                        objectAnimator.setInterpolator(new DecelerateInterpolator());
                        objectAnimator.start();
                        // Loops the sprite frames at 10 ms each while the coin travels; if no
                        // frames were loaded the drawable has nothing to show.
                        AnimationDrawable drawable = new AnimationDrawable();
                        drawable.setOneShot(false);
                        for (Bitmap bitmap : frames) {
                            drawable.addFrame(new BitmapDrawable(activity.getResources(), bitmap), 10);
                        }
                        drawable.start();
                        imageView.setImageDrawable(drawable);
                        objectAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Each coin removes itself on landing, so views do not pile up in
                                // the container.
                                if (container != null) {
                                    container.removeView(imageView);
                                }

                                coinsInFlight--;
                                if (coinsInFlight <= 0) {
                                    running = false;
                                }
                                imageView.clearAnimation();
                                imageView.setVisibility(View.GONE);
                                // Only the first coin to land triggers onShowEnd; later coins of
                                // the same shower see finished set.
                                if (listener != null && !finished) {
                                    listener.onShowEnd();
                                    finished = true;
                                }
                            }
                        });
                        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                // getAnimatedValue returns the first property, translationX.
                                // Within 16 px of targetX, alpha becomes (x - targetX) / originX.
                                // For example, targetX 20, originX 200 and x 30 give 0.05, fading
                                // to 0 at the target.
                                float x = (float) animation.getAnimatedValue();
                                if (x < targetX + 16) {
                                    imageView.setAlpha((x - targetX) / originX);
                                }
                            }
                        });
                    }
                });

            }

            @Override
            public void onFinish() {

            }
        };
        timer.start();
    }

    private Point randomOffset() {
        // Each coordinate is uniform in [-spread, spread); with spreadX 100 a random value of 0.25
        // gives -50.
        return new Point((int) (Math.random() * 2 * spreadX - spreadX), (int) (Math.random() * 2 * spreadY - spreadY));
    }

    public void setSpreadX(int spreadX) {
        this.spreadX = spreadX;
    }

    public void setSpreadY(int spreadY) {
        this.spreadY = spreadY;
    }

    // Cuts fixed-size frames out of the sprite sheet, one per sheet-height step
    private void loadFrames() {
        InputStream is = null;
        BitmapRegionDecoder decoder = null;
        try {
            AssetManager am = activity.getAssets();
            is = am.open("starframes.png");
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes only the image bounds, so width and height are read without allocating
            // pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            int width = options.outWidth;
            int height = options.outHeight;
            decoder = BitmapRegionDecoder.newInstance(is, false);
            BitmapFactory.Options option = new BitmapFactory.Options();
            // Frames keep only an alpha channel.
            option.inPreferredConfig = Bitmap.Config.ALPHA_8;
            // Frames are treated as square with a side equal to the sheet height. Each crop is
            // 80×75 at y=32, starting at x=34 and stepping by the height, and the loop stops once
            // a crop would pass the right edge. For example, width 1000 and height 100 give count
            // 10 but only 9 frames, since 934+80 exceeds 1000.
            int count = width / height;
            for (int i = 0, x = 34; i < count; i++, x += height) {
                if (x + 80 > width) {
                    break;
                }
                Rect rect = new Rect(x, 32, x + 80, 32 + 75);
                Bitmap bitmap = decoder.decodeRegion(rect, option);
                frames.add(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether decoding succeeded or not, releasing the decoder and then the asset
            // stream.
            if (decoder != null) {
                decoder.recycle();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Callbacks bracketing one shower; the listener may be null and is checked before each call.
     */
    public interface CoinShowerListener {
        void onShowStart();
        void onShowEnd();
    }
}
