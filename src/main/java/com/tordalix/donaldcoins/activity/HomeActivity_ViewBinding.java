/*
 * Wires clicks on the video_chest_rl and free_chest_rl views to HomeActivity's doVideoChest and
 * doFreeChest through debouncing listeners. Both views are required, so construction throws if
 * either is missing. The views are kept in fields so unbind can detach their listeners; unbind
 * throws if called after bindings were cleared.
 */
package com.tordalix.donaldcoins.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordalix.donaldcoins.R;

public class HomeActivity_ViewBinding implements Unbinder {
    private HomeActivity target;

    private View videoChestView;
    private View freeChestView;

    @UiThread
    public HomeActivity_ViewBinding(final HomeActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.video_chest_rl, "method 'doVideoChest'");
        videoChestView = view;
        // The debouncing listener ignores clicks that arrive before the previous one has been
        // handled, so a fast double tap opens a chest once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doVideoChest();
            }
        });
        view = Utils.findRequiredView(source, R.id.free_chest_rl, "method 'doFreeChest'");
        freeChestView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doFreeChest();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listeners stops these views from calling into the activity after unbind.
        videoChestView.setOnClickListener(null);
        videoChestView = null;
        freeChestView.setOnClickListener(null);
        freeChestView = null;
    }
}
