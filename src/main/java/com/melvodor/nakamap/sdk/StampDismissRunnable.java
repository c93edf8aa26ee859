/*
 * When run, reports a TaskRunner task as done by calling complete() on its callback; the
 * StampActivity is only held alongside.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.stamp.StampActivity;

public final class StampDismissRunnable implements Runnable {
    final StampActivity activity;
    final TaskRunner.Task.Callback callback;

    public StampDismissRunnable(StampActivity stampActivity, TaskRunner.Task.Callback callback) {
        this.activity = stampActivity;
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.complete();
    }
}
