package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.stamp.StampActivity;
import com.melvodor.libnakamap.components.HorizontalElementScroller;

public final class StampScrollListener implements HorizontalElementScroller.OnScrollListener {
    final StampActivity activity;

    public StampScrollListener(StampActivity stampActivity) {
        this.activity = stampActivity;
    }

    @Override
    public final void onScroll(int count, int i2) {
        // Only when both values are zero does the scroller count as back at its start.
        if (count == 0 && i2 == 0) {
            this.activity.onScrollerAtStart();
        }
    }
}
