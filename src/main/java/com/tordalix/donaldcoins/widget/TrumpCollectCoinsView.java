/*
 * Inflates a fixed child layout into itself and, on each draw pass, positions and scales the
 * arrow, coin-count and work-status views in proportion to the measured trump image. The frame
 * animations on the arrow and status images start in the constructor. setWorking swaps the status
 * animation, and startAnimations, stopAnimations and detaching control the stored animations.
 * setCoinCount picks a base text size, and the next dispatchDraw multiplies it by the scale.
 */
package com.tordalix.donaldcoins.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordalix.donaldcoins.R;
import com.evsavel.giftcommon.util.ImageUtils;

public class TrumpCollectCoinsView extends RelativeLayout {
    private float scale = 1.0f;
    private TextView coinsCountText;
    private ImageView arrowImage;
    private ImageView coinsFullImage;
    private ImageView trumpImage;
    private int textSize = 20;

    private Context context;
    int imageWidth;
    int imageHeight;
    AnimationDrawable arrowAnimation;
    AnimationDrawable fullAnimation;

    public TrumpCollectCoinsView(Context context) {
        this(context, null);
    }

    public TrumpCollectCoinsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrumpCollectCoinsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Layouts set the no-draw flag by default; clearing it lets this view's own draw pass run.
        setWillNotDraw(false);

        this.context = context;
        // Inflating with this as the root attaches the layout's children here, so the lookups
        // below search this view.
        View view = LayoutInflater.from(context).inflate(R.layout.view_trump_collec_coins_layout, this);
        coinsCountText = (TextView) view.findViewById(R.id.collect_coin_tv);
        arrowImage = (ImageView) view.findViewById(R.id.home_arrow_iv);
        trumpImage = (ImageView) view.findViewById(R.id.home_trump_iv);
        coinsFullImage = (ImageView) view.findViewById(R.id.collect_coins_full_iv);
        // These casts need the layout's images to have AnimationDrawable sources, or construction
        // throws ClassCastException.
        arrowAnimation = (AnimationDrawable) arrowImage.getDrawable();
        arrowAnimation.start();

        ((AnimationDrawable) coinsFullImage.getDrawable()).start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // children are positioned and scaled relative to the measured trump image
        imageWidth = trumpImage.getMeasuredWidth();
        imageHeight = trumpImage.getMeasuredHeight();
        // The scale is the measured height divided by ImageUtils.dpToPx(context, 147.8f); e.g. 450
        // against 300 gives 1.5.
        scale = imageHeight * 1.0f / ImageUtils.dpToPx(context, 147.8f);

        RelativeLayout.LayoutParams arrowParams = (RelativeLayout.LayoutParams) arrowImage.getLayoutParams();
        // Margins are fractions of the image size: with a height of 450 the bottom margin is 40.
        // They are not followed by requestLayout, so they apply at a later layout pass.
        arrowParams.bottomMargin = (int) (imageHeight * 0.09f);
        arrowParams.rightMargin = (int) (imageWidth * 0.065f);
        arrowImage.setScaleX(scale);
        arrowImage.setScaleY(scale);
        // Pivoting at the bottom-right corner keeps that corner fixed at the margins while
        // scaling.
        arrowImage.setPivotX(arrowImage.getMeasuredWidth());
        arrowImage.setPivotY(arrowImage.getMeasuredHeight());

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coinsCountText.getLayoutParams();
        // E.g. a base size of 20 at scale 1.5 sets 30 in the default scaled-pixel unit.
        coinsCountText.setTextSize(textSize * scale);
        // Measuring with zero specs means unspecified bounds, giving the text's natural height for
        // the centring below.
        coinsCountText.measure(0, 0);

        int textHeight = coinsCountText.getMeasuredHeight();
        // Centres the text in a band of 0.2941 of the image height: with a height of 450 the band
        // is 132.3, and a 40 px text gets a bottom margin of 46.
        params.bottomMargin = (int) ((imageHeight * 0.2941f - textHeight) / 2f);
        params.leftMargin = (int) (imageWidth * 0.585f);

        RelativeLayout.LayoutParams workParams = (RelativeLayout.LayoutParams) coinsFullImage.getLayoutParams();
        workParams.topMargin = (int) (imageHeight * 0.13f);
        coinsFullImage.setScaleX(scale);
        coinsFullImage.setScaleY(scale);
        coinsFullImage.setPivotX(coinsFullImage.getMeasuredWidth());
        // A top-right pivot keeps the status image anchored below its top margin while it scales.
        coinsFullImage.setPivotY(0);
    }

    public void setWorking(boolean working) {
        // The current drawable must be an AnimationDrawable. Passing true shows
        // trump_work_done_anim, and false shows trump_working_anim.
        fullAnimation = (AnimationDrawable) coinsFullImage.getDrawable();
        if (fullAnimation != null) {
            fullAnimation.stop();
        }
        if (working) {
            coinsFullImage.setImageResource(R.drawable.trump_work_done_anim);
        } else {
            coinsFullImage.setImageResource(R.drawable.trump_working_anim);
        }
        fullAnimation = (AnimationDrawable) coinsFullImage.getDrawable();
        fullAnimation.start();
    }

    public void setCoinCount(int count) {
        // E.g. 12345 uses size 16 and 123456 uses 12, while zero and negative counts use 20; the
        // size applies at the next dispatchDraw.
        if (count <= 9999) {
            textSize = 20;
        } else if (count <= 99999) {
            textSize = 16;
        } else {
            textSize = 12;
        }
        coinsCountText.setText(String.valueOf(count));
    }

    public void setWorkStatusVisibility(boolean hasWork) {
        // Acts on whatever drawable the status image shows, whether it came from the constructor
        // or from setWorking.
        if (!hasWork) {
            ((AnimationDrawable)coinsFullImage.getDrawable()).stop();
            coinsFullImage.setVisibility(GONE);
        } else {
            ((AnimationDrawable)coinsFullImage.getDrawable()).start();
            coinsFullImage.setVisibility(VISIBLE);
        }
    }

    /**
     * fullAnimation is set only by setWorking, so before the first setWorking call this method and
     * startAnimations affect only the arrow.
     */
    public void stopAnimations() {
        if (fullAnimation != null) {
            fullAnimation.stop();
        }
        if (arrowAnimation != null) {
            arrowAnimation.stop();
        }
    }

    public void startAnimations() {
        if (fullAnimation != null) {
            fullAnimation.start();
        }
        if (arrowAnimation != null) {
            arrowAnimation.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the status animation is stopped on detach, so the arrow animation keeps its state.
        if (fullAnimation != null && fullAnimation.isRunning()) {
            fullAnimation.stop();
        }
    }
}
