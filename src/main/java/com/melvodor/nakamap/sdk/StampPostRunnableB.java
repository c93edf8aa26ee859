package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.stamp.StampActivity;

public final class StampPostRunnableB implements Runnable {
    final StampActivity.JoinGroupCallback holder;

    public StampPostRunnableB(StampActivity.JoinGroupCallback callback) {
        this.holder = callback;
    }

    @Override
    public final void run() {
        // Posts the stamp whose id and url were stored on the join callback.
        this.holder.activity.onPostStamp(this.holder.stampId, this.holder.stampUrl);
    }
}
