/*
 * Keeps the stamp screen in step when the pager moves to a page. It records the index in the
 * shared StampActivity.currentPage and refreshes the pager adapter. It then highlights the tab,
 * scrolls the tab strip to it, stores the page and marks the page selected. Scroll callbacks do
 * nothing.
 */
package com.melvodor.nakamap.sdk;

import android.support.v4.view.ViewPager;

import com.melvodor.libnakamap.activity.stamp.StampActivity;

public final class StampPageChangeListener implements ViewPager.OnPageChangeListener {
    final StampActivity activity;

    public StampPageChangeListener(StampActivity stampActivity) {
        this.activity = stampActivity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int index) {
        StampActivity.currentPage = index;
        StampActivity.getPagerAdapter(this.activity).notifyDataSetChanged();
        this.activity.highlightTab(index);
        this.activity.scrollTabTo(index);
        // The page is stored here as it is in StampSelectListener for tab taps, so both ways of
        // changing page save the index.
        StampActivity.storePage(index);
        StampActivity.getPagerAdapter(this.activity).selectPage(index);
    }
}
