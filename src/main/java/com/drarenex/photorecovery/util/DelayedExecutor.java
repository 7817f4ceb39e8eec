/*
 * Posts tasks to the main looper's queue to run after a delay.
 */
package com.drarenex.photorecovery.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread after a delay; each call to schedule is one run.
 */
public class DelayedExecutor {
    /**
     * Bound to the main looper, so every task runs on the main thread whatever thread calls
     * schedule.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void schedule(Runnable task, long delayMs) {
        handler.postDelayed(task, delayMs);
    }
}
