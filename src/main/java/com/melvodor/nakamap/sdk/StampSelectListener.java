/*
 * Click handler for the stamp tab at a fixed index: it highlights the tab, shows that page,
 * scrolls the tab strip to it and stores the index.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.stamp.StampActivity;

public final class StampSelectListener implements View.OnClickListener {
    final StampActivity activity;
    final int index;

    public StampSelectListener(StampActivity stampActivity, int index) {
        this.activity = stampActivity;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        this.activity.highlightTab(this.index);
        this.activity.showPage(this.index);
        this.activity.scrollTabTo(this.index);
        // Unlike the swipe path in StampPageChangeListener, this path does not set
        // StampActivity.currentPage itself.
        StampActivity.storePage(this.index);
    }
}
