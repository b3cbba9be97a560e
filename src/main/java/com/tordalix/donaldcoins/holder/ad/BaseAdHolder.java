/*
 * Base frame layout for ad views that holds a public loaded flag and two optional listeners.
 * Subclasses set the flag and fire the load listener when their ad arrives or fails, and fire the
 * click listener from their own controls.
 */
package com.tordalix.donaldcoins.holder.ad;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class BaseAdHolder extends FrameLayout {
    /**
     * Set by subclasses in their load callbacks and false until then, so callers can check it
     * before showing the holder.
     */
    public boolean loaded = false;
    protected OnAdLoadListener adLoadListener;
    protected OnAdHolderClickListener adHolderClickListener;

    public BaseAdHolder(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only one listener is kept: a later call replaces the earlier one, and null turns callbacks
     * off.
     */
    public void setOnAdLoadListener(OnAdLoadListener adLoadListener) {
        this.adLoadListener = adLoadListener;
    }

    public void setOnAdHolderClickListener(OnAdHolderClickListener listener) {
        this.adHolderClickListener = listener;
    }

    //listener definition
    public interface OnAdLoadListener {
        void onAdLoaded();

        void onAdFailed();
    }

    public interface OnAdHolderClickListener {
        void onAdHolderClick(View view);
    }
}
