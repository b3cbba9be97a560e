/*
 * Scrolls the list by itself by posting a Runnable to the view's own message queue every 12 ms.
 * startPolling, restartPolling and stopPolling set the shared polling and started flags and add or
 * remove the pending ScrollTask. On each tick the task checks those flags and posts itself again
 * only while both are set, so a stop takes effect within one tick.
 */
package com.tordalix.donaldcoins.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class AutoPollRecyclerView extends RecyclerView {
    private ScrollTask scrollTask;
    private boolean polling;
    private boolean started;

    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        scrollTask = new ScrollTask(this);
    }

    public void startPolling() {
        if (!polling) {
            started = true;
            polling = true;
            postDelayed(scrollTask, 12L);
        }
    }

    /**
     * Unlike startPolling, this always posts a task, and stopping first removes any pending one so
     * a single chain of ticks runs.
     */
    public void restartPolling() {
        if (polling) {
            stopPolling();
        }

        started = true;
        polling = true;
        postDelayed(scrollTask, 12L);
    }

    public void stopPolling() {
        if (polling) {
            polling = false;
            removeCallbacks(scrollTask);
        }
    }

    private static class ScrollTask implements Runnable {
        /**
         * The weak reference keeps the posted task from holding the view reachable, and run() does
         * nothing once the view is gone.
         */
        private final WeakReference<AutoPollRecyclerView> viewRef;
        private boolean rtlLayout = false;


        private ScrollTask(AutoPollRecyclerView view) {
            viewRef = new WeakReference<>(view);
            // The direction is read once, when the view is built, so a later locale change does
            // not flip the scroll.
            rtlLayout = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        }

        @Override
        public void run() {
            AutoPollRecyclerView view = viewRef.get();
            if (view != null && view.polling && view.started) {
                // scroll diagonally, mirrored horizontally for right-to-left locales
                if (rtlLayout) {
                    view.scrollBy(-3, 3);
                } else {
                    view.scrollBy(3, 3);
                }
                // Posting the same task again continues the loop: 3 px on each axis every 12 ms is
                // about 250 px per second.
                view.postDelayed(view.scrollTask, 12L);
            }
        }
    }
}
