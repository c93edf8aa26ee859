package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.stamp.StampActivity;

public final class StampAfterJoinRunnable implements Runnable {
    final StampActivity.JoinGroupCallback callback;

    public StampAfterJoinRunnable(StampActivity.JoinGroupCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Offers again (asks to send) the stamp whose id and url were stored on the join callback.
        this.callback.activity.onPostStamp(this.callback.stampId, this.callback.stampUrl);
    }
}
