/*
 * Wraps a task so it can be passed to DelayedExecutor.schedule as a retry; run simply calls the
 * wrapped task.
 */
package com.drarenex.photorecovery.util;

/**
 * A retry that a DelayedExecutor runs: it runs the task it wraps.
 */
public class RetryTask implements Runnable {
    private final Runnable task;

    public RetryTask(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
