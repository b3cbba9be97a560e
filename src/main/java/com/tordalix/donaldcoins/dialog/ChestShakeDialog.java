/*
 * Full-screen dialog showing a chest image that shakes through a CoinShakeAnimator. The animator
 * is built and started from a Runnable posted to the image view, and 10000 ms after the start it
 * is detached, paused and released. A listener given through setListener gets onFinished when the
 * animator reports its end.
 */
package com.tordalix.donaldcoins.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.common.animation.CoinShakeAnimator;
import com.tordalix.donaldcoins.widget.dialog.BaseDialog;

public class ChestShakeDialog extends BaseDialog {
    /**
     * Found in onCreate; setupAnimation posts to it, so it has to be set first.
     */
    private ImageView chestView = null;
    private CoinShakeAnimator chestAnimator = null;
    private AnimatorListenerAdapter animationListener = null;
    /**
     * May stay null, since onAnimationEnd checks it; it can be set before or after show because it
     * is read only when the animation ends.
     */
    private ChestShakeDialog.OnAnimationFinishListener listener = null;


    public ChestShakeDialog(@NonNull Context context) {
        super(context, R.style.special_offer_dialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chest_shake_dialog);

        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Order matters: setupAnimation posts to chestView, which initChestView has to find first.
        initChestView();
        setupAnimation();
    }

    //initialize the chest view
    private void initChestView() {
        chestView = (ImageView) findViewById(R.id.chest_iv);
        chestView.setImageResource(R.drawable.chest_dialog_pic);
    }

    private void setupAnimation() {
        animationListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // DO NOTHING
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // DO NOTHING
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onFinished();
                }
            }
        };

        chestAnimator = new CoinShakeAnimator();
        // Posting defers the animator setup to the UI thread's queue, after the view is attached,
        // so createAnimator works on a view in the window.
        chestView.post(new Runnable() {
            @Override
            public void run() {
                chestAnimator.createAnimator(chestView);
                // The listener is added before start so an end reported by this run reaches it.
                chestAnimator.addListener(animationListener);
                runShakeAnimation();
            }
        });
    }

    //chest shake animation
    private void runShakeAnimation() {
        if (chestAnimator != null) {
            chestAnimator.start();
        }
        // The Handler binds to the looper of the calling thread, here the UI thread running the
        // posted Runnable.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Detaching animationListener first keeps the pause and release below from
                // reaching onFinished through it.
                chestAnimator.removeListener(animationListener);
                chestAnimator.pause();
                chestAnimator.release();
            }
        }, 10000);
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public ChestShakeDialog setListener(ChestShakeDialog.OnAnimationFinishListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Callback for the end of the shake, called from the animator's end event.
     */
    public interface OnAnimationFinishListener {
        void onFinished();
    }
}
