/*
 * Full-screen tutorial overlay that shows one of three guide pages with an animated hand. onCreate
 * chooses the layout and images from the GuideDialogType given at construction and starts the
 * hand's frame animation. A tap on either image stores a shown flag in SettingsPrefs, calls the
 * optional DismissListener and closes the dialog. positionGuides aligns both images to a point,
 * and it needs onCreate to have run and the views to be laid out.
 */
package com.tordalix.donaldcoins.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tordalix.donaldcoins.R;
import com.evsavel.giftcommon.prefs.SettingsPrefs;
import com.evsavel.giftcommon.util.ImageUtils;

public class GuideDialog extends BaseDialog implements View.OnClickListener {

    /**
     * FIRST_GUIDE has its own layout. SECOND_GUIDE and THIRD_GUIDE share second_guide_layout, and
     * THIRD_GUIDE replaces the image with guide_3.
     */
    public enum GuideDialogType {
        FIRST_GUIDE,
        SECOND_GUIDE,
        THIRD_GUIDE
    }

    private ImageView guideImage;
    private ImageView handImage;
    private AnimationDrawable animationDrawable;
    private GuideDialogType type;
    private Context context;
    /**
     * Optional; stays null until setDismissListener is called, and is cleared again on detach.
     */
    private DismissListener dismissListener = null;

    public GuideDialog(@NonNull Context context, GuideDialogType type) {
        super(context, R.style.GuideDialogStyle);
        this.type = type;
        this.context = context;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each case assigns both guideImage and handImage. Later lines in onCreate, onClick
        // handling and positionGuides rely on both being set.
        switch (type){
            case FIRST_GUIDE:
                setContentView(R.layout.first_guide_page);
                guideImage = (ImageView) findViewById(R.id.guide1_iv);
                guideImage.setOnClickListener(this);
                handImage = (ImageView) findViewById(R.id.hand_guide_iv);
                handImage.setOnClickListener(this);
                break;
            case SECOND_GUIDE:
                setContentView(R.layout.second_guide_layout);
                guideImage = (ImageView) findViewById(R.id.guide2_iv);
                guideImage.setOnClickListener(this);
                handImage = (ImageView) findViewById(R.id.hand_guide2_iv);
                handImage.setOnClickListener(this);
                break;
            case THIRD_GUIDE:
                setContentView(R.layout.second_guide_layout);
                guideImage = (ImageView) findViewById(R.id.guide2_iv);
                // The only difference from SECOND_GUIDE is this image swap on the same views.
                guideImage.setImageResource(R.drawable.guide_3);
                guideImage.setOnClickListener(this);
                handImage = (ImageView) findViewById(R.id.hand_guide2_iv);
                handImage.setOnClickListener(this);
                break;
            default: break;
        }

        final  Window window = getWindow();
        if (window != null){
            window.setLayout(-1, -1);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // The hand's drawable in each layout must be an AnimationDrawable, or this cast throws.
        // The frames start as soon as the dialog is created.
        animationDrawable = (AnimationDrawable) handImage.getDrawable();
        animationDrawable.start();

        // 禁止返回键
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (dismissListener != null) {
            dismissListener = null;
        }
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    @Override
    public void onClick(View view) {
        // Both images share this handler, so which one was tapped doesn't matter; only the
        // dialog's type decides which preference flag is set.
        switch (type) {
            case FIRST_GUIDE:
                SettingsPrefs.setBoolean(SettingsPrefs.firstGuideShownKey, true);
                break;
            case SECOND_GUIDE:
                SettingsPrefs.setBoolean(SettingsPrefs.secondGuideShownKey, true);
                break;
            case THIRD_GUIDE:
                SettingsPrefs.setBoolean(SettingsPrefs.thirdGuideShownKey, true);
            default:
                break;
        }
        // The listener is notified before dismiss, while the dialog is still showing.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        dismiss();
    }

    /**
     * Must be called after onCreate, which assigns the two images. Both get the same leftMargin,
     * but only the guide image gets topMargin.
     */
    public void positionGuides(int leftMargin, int topMargin , int dialogWidth, int dialogHeight) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)guideImage.getLayoutParams();
        // 以铃铛作为关键坐标
        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = topMargin;
        guideImage.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)handImage.getLayoutParams();
        layoutParams1.leftMargin = leftMargin;
        handImage.setLayoutParams(layoutParams1);

        // getWidth and getHeight return the current laid-out sizes, not ones from the params just
        // set, and are 0 before the first layout pass.
        int guideWidth = guideImage.getWidth();

        int handWidth = handImage.getWidth();
        int handheight = handImage.getHeight();

        // 设置铃铛的内左侧距离
        guideImage.setPadding(dialogWidth - guideWidth/5*4 - leftMargin, ImageUtils.dpToPx(context, 12), 0, 0);

        // 设置手的内左下侧距离
        handImage.setPadding(dialogWidth-handWidth - leftMargin, 0, 0, dialogHeight-handheight);
    }
}
