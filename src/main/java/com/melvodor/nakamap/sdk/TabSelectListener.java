/*
 * Links the fixed tab bar to the group list's view pager.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.group.GroupListActivity;
import com.melvodor.libnakamap.components.FixedTab;

/**
 * A tapped tab shows its page.
 */
public final class TabSelectListener implements FixedTab.OnPositionChangeListener {

    final GroupListActivity activity;

    public TabSelectListener(GroupListActivity activity) {
        this.activity = activity;
    }

    @Override public final void onPositionChanged(int position) {
        // The tab position is used directly as the page index, so tab order must match page order:
        // tab 1 shows page 1.
        activity.viewPager.setCurrentItem(position);
    }
}
