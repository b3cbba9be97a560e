/*
 * Inflates the top_default bar into this layout, styled from XML attributes read in every
 * constructor. The left button finishes the hosting Activity. The coins label and the left text
 * can be changed later. showLoading and hideLoading resize the bar to fill or wrap its parent and
 * show or hide an overlay container, inflating a loading stub the first time. readAttributes calls
 * initView, so the inflated bar exists before any setter or setLayoutParams call uses it.
 */
package com.tordalix.donaldcoins.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordalix.donaldcoins.R;

@SuppressWarnings("unused")
public class CommonTitleBar extends RelativeLayout {
    private View titleBarView;

    private Context context;
    private TextView coinsText;
    private int coinsBackgroundRes;

    private String titleText;
    /**
     * Field initializers run after the superclass constructor, so getResources works here; this
     * colour is the default when the styled attribute is absent.
     */
    private int backgroundColor = getResources().getColor(R.color.app_base_bg_color);
    private boolean showLeftButton;
    private boolean showLeftText;
    private String leftText;
    private int leftButtonRes;
    private TextView leftTextView;

    private boolean showRightIcon = false;
    private String subtitleText;

    private boolean showDivider = false;
    private boolean showBackground = false;
    private Drawable backgroundDrawable;
    private int extraResId = 0;
    private boolean showExtra = true;
    private View addContainer = null;
    private ImageView leftButton;

    public CommonTitleBar(Context context) {
        super(context);
        this.context = context;
        readAttributes(null, 0);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs, 0);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        readAttributes(attrs, defStyle);
    }

    private void readAttributes(AttributeSet attrs, int defStyle) {
        // The numeric arguments below pick entries of R.styleable.CommonTitleBar by position, and
        // the second argument of each call is the value used when the attribute is not set.
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.CommonTitleBar, defStyle, 0);
        titleText = a.getString(13);
        backgroundColor = a.getColor(11, backgroundColor);
        showLeftButton = a.getBoolean(3, true);
        showLeftText = a.getBoolean(5, false);
        leftText = a.getString(4);
        showRightIcon = a.getBoolean(8, false);
        subtitleText = a.getString(9);
        coinsBackgroundRes = a.getResourceId(10, R.drawable.coin_bg);
        leftButtonRes = a.getResourceId(2, R.drawable.back);
        showBackground = a.getBoolean(6, false);
        backgroundDrawable = a.getDrawable(7);
        extraResId = a.getResourceId(0, 0);
        showExtra = a.getBoolean(1, true);
        // All values are already copied into fields, so the array can be recycled before initView
        // reads them.
        a.recycle();

        initView();
    }

    private void initView() {
        // The layout is inflated with a null root, so its root's layout_ attributes are not
        // applied; the setLayoutParams override sizes it instead.
        titleBarView = LayoutInflater.from(context).inflate(R.layout.top_default, null);
        titleBarView.findViewById(R.id.top_default_container).setBackgroundColor(backgroundColor);
        leftButton = (ImageView) titleBarView.findViewById(R.id.ivLeftButton);
        leftButton.setVisibility(showLeftButton ? VISIBLE : GONE);
        leftButton.setImageResource(leftButtonRes);
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click finishes the screen only when the view was built with an Activity
                // context; with any other context it does nothing.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });

        leftTextView = (TextView) titleBarView.findViewById(R.id.tvLeft);
        leftTextView.setVisibility(showLeftText ? VISIBLE : GONE);
        // An absent or empty attribute leaves the text from the layout in place.
        if (!TextUtils.isEmpty(leftText)) {
            leftTextView.setText(leftText);
        }

        coinsText = (TextView) titleBarView.findViewById(R.id.header_coins_tv);
        coinsText.setBackgroundResource(coinsBackgroundRes);

        addView(titleBarView);
    }

    public void setCoins(int coins) {
        if (coinsText != null) {
            // Concatenating with an empty string formats the number, e.g. 120 shows as "120".
            coinsText.setText(coins + "");
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // Copies the new width and height onto the inflated bar, so MATCH_PARENT on this view also
        // makes the inner bar fill it.
        titleBarView.setLayoutParams(new LayoutParams(params.width, params.height));
    }

    public void showLoading() {
        // Runs first because it looks up and caches addContainer, which the lines below use.
        updateLoadingLayout(true);
        // The stub is inflated only once; afterwards top_ll_loading is found directly and is just
        // made visible.
        if (addContainer.findViewById(R.id.top_ll_loading) == null) {
            ((ViewStub) addContainer.findViewById(R.id.stub_loading)).inflate();
        }
        addContainer.findViewById(R.id.top_ll_loading).setVisibility(VISIBLE);
        // The empty and retry views may not exist in the container, so they are hidden only when
        // found.
        if (addContainer.findViewById(R.id.top_ll_empty) != null) {
            addContainer.findViewById(R.id.top_ll_empty).setVisibility(GONE);
        }
        if (addContainer.findViewById(R.id.top_ll_retry) != null) {
            addContainer.findViewById(R.id.top_ll_retry).setVisibility(GONE);
        }
    }


    public void hideLoading() {
        updateLoadingLayout(false);
    }

    private void updateLoadingLayout(boolean isLoading) {
        ViewGroup.MarginLayoutParams params = null;
        ViewParent parent = getParent();
        // The params class is chosen by parent type: while loading, the height becomes
        // MATCH_PARENT so the bar covers its parent, and afterwards it returns to WRAP_CONTENT;
        // for other parents the size is left unchanged.
        if (parent instanceof LinearLayout || parent instanceof FrameLayout) {
            params = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, isLoading ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT);
        } else if (parent instanceof RelativeLayout) {
            params = new LayoutParams(
                    LayoutParams.MATCH_PARENT, isLoading ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT);
            // In a RelativeLayout, siblings can overlap, so moving to the front keeps the loading
            // overlay drawn above them.
            this.bringToFront();
        }
        if (params != null) {
            // This goes through the override above, so the inner bar is resized as well.
            setLayoutParams(params);
        }
        if (addContainer == null) {
            addContainer = findViewById(R.id.top_add_container);
        }
        addContainer.setVisibility(isLoading ? VISIBLE : GONE);
    }

    public void setLeftText(String leftText) {
        if (leftTextView != null) {
            leftTextView.setText(leftText);
        }
    }

    public void setLeftTextVisible(boolean visible) {
        if (leftTextView != null) {
            leftTextView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public View getIvLeftButton() {
        return leftButton;
    }
}
