/*
 * Runs a task on the dispatcher's thread and catches its RuntimeException. It waits one second on
 * the UI handler, then hands this same instance back to the dispatcher. A task that keeps failing
 * is tried again once a second until it succeeds.
 */
package com.obrorio.android;

import com.obrorio.android.util.TaskDispatcher;
import com.obrorio.android.util.UiHandler;

/**
 * Runs a task off the UI thread; when it fails, it is tried again a second later.
 */
final class DispatchTask implements Runnable {
    private static final long RETRY_DELAY = 1000;

    private final ObrorioCore core;
    private final UiHandler ui;
    private final TaskDispatcher dispatcher;
    private final Runnable task;

    DispatchTask(ObrorioCore core, UiHandler ui, TaskDispatcher dispatcher, Runnable task) {
        this.core = core;
        this.ui = ui;
        this.dispatcher = dispatcher;
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            task.run();
        } catch (RuntimeException e) {
            // The log names the failing task by its class, such as InitTask.
            core.log.warn(task.getClass().getSimpleName() + " failed, trying again: " + e.getMessage());
            // The delay runs on the UI handler, but the new try goes back through the dispatcher,
            // so the task itself again runs off the UI thread.
            ui.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dispatcher.execute(DispatchTask.this);
                }
            }, RETRY_DELAY);
        }
    }
}
