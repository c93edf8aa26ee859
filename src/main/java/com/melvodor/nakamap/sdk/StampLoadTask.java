/*
 * Loads stamps for the stamp screen and prefers the cache. If the "GET_STAMPS" update time is
 * recent and the cache is not empty, the cached list is shown through StampListUiRunnable on the
 * UI thread. Otherwise the activity loads the stamps afresh.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.stamp.StampActivity;
import com.melvodor.libnakamap.value.StampValue;

import java.util.List;

public final class StampLoadTask implements Runnable {
    final StampActivity activity;

    public StampLoadTask(StampActivity stampActivity) {
        this.activity = stampActivity;
    }

    @Override
    public final void run() {
        // A missing timestamp defaults to -1, so the window has already passed and stamps are
        // loaded. An update at 1,000,000 ms is reused until 1,600,000 ms.
        long updatedAt = (Long) PreferenceStore.getValue("UPDATE_AT", "GET_STAMPS", Long.valueOf(-1L));
        // Cached stamps are used for ten minutes after the last update
        if (System.currentTimeMillis() < updatedAt + 600000) {
            List<StampValue> stamps = StampActivity.getCachedStamps();
            // An empty cache inside the window still falls through to loadStamps.
            if (stamps.size() != 0) {
                this.activity.runOnUiThread(new StampListUiRunnable(this, stamps));
                return;
            }
        }
        this.activity.loadStamps();
    }
}
