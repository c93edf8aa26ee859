package com.melvodor.nakamap.sdk;

import android.support.v4.view.ViewPager;

import com.melvodor.libnakamap.activity.group.GroupListActivity;
import com.melvodor.libnakamap.components.FixedTab;

/**
 * Keeps the tab and the footer in step with the shown page (1 is the public list) and tells the
 * page it was selected.
 */
public final class PageChangeListener implements ViewPager.OnPageChangeListener {

    final GroupListActivity activity;
    final FixedTab tab;

    public PageChangeListener(GroupListActivity activity, FixedTab tab) {
        this.activity = activity;
        this.tab = tab;
    }

    @Override public final void onPageSelected(int position) {
        tab.setPosition(position);
        GroupListActivity.setFooterMode(activity, position == 1);
        activity.pagerAdapter.getPage(position).onSelectedIndex(position);
    }

    @Override public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override public final void onPageScrollStateChanged(int state) {
    }
}
