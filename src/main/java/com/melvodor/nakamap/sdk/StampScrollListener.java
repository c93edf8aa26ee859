/*
 * Watches the stamp tab scroller and calls onScrollerAtStart only when the reported position is
 * exactly the origin.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.stamp.StampActivity;
import com.melvodor.libnakamap.components.HorizontalElementScroller;

public final class StampScrollListener implements HorizontalElementScroller.OnScrollListener {
    final StampActivity activity;

    public StampScrollListener(StampActivity stampActivity) {
        this.activity = stampActivity;
    }

    @Override
    public final void onScroll(int x, int y) {
        // Both coordinates must be zero; a scroll to x=0 with y=5 does nothing.
        if (x == 0 && y == 0) {
            this.activity.onScrollerAtStart();
        }
    }
}
