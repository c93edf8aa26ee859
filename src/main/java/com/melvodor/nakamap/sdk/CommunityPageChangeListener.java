/*
 * Keeps the community pager's tabs and title in step with the selected page. Moving to a position
 * at or before the stored selected index drops the last tab, as when going back. The title is then
 * set from the current page's category, and the selected index is updated only when that category
 * exists.
 */
package com.melvodor.nakamap.sdk;

import android.support.v4.view.ViewPager;

import com.melvodor.libnakamap.activity.community.CommunityActivity;
import com.melvodor.libnakamap.value.PublicCategoryValue;

public final class CommunityPageChangeListener implements ViewPager.OnPageChangeListener {
    final CommunityActivity activity;

    public CommunityPageChangeListener(CommunityActivity communityActivity) {
        this.activity = communityActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (CommunityActivity.getSelectedIndex(this.activity) >= position) {
            this.activity.removeLastTab();
        }
        // The page is read from the pager's current item rather than from the position argument.
        PublicCategoryValue categoryValue = CommunityActivity.getPagerAdapter(this.activity).getPage(CommunityActivity.getViewPager(this.activity).getCurrentItem()).getCategoryValue();
        if (categoryValue != null) {
            this.activity.updateTitle(categoryValue.getTitle());
            CommunityActivity.setSelectedIndex(this.activity, position);
        }
    }
}
