/*
 * UI-thread step of StampLoadTask that shows a given stamp list, here the cached stamps, on the
 * task's StampActivity.
 */
package com.melvodor.nakamap.sdk;

import java.util.List;

final class StampListUiRunnable implements Runnable {
    final StampLoadTask parent;
    final List stamps;

    StampListUiRunnable(StampLoadTask parent, List stamps) {
        this.parent = parent;
        this.stamps = stamps;
    }

    @Override
    public final void run() {
        this.parent.activity.showStamps(this.stamps);
    }
}
