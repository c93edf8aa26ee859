/*
 * Acts as a back button for the community pager: with more than one page it steps to the previous
 * page, otherwise it finishes the activity.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.community.CommunityActivity;

public final class CommunityPreviousClickListener implements View.OnClickListener {
    final CommunityActivity activity;

    public CommunityPreviousClickListener(CommunityActivity communityActivity) {
        this.activity = communityActivity;
    }

    @Override
    public void onClick(View view) {
        if (CommunityActivity.getPagerAdapter(this.activity).getCount() > 1) {
            // For example, with three pages and item 2 showing, it moves to item 1.
            CommunityActivity.getViewPager(this.activity).setCurrentItem(CommunityActivity.getViewPager(this.activity).getCurrentItem() - 1);
        } else {
            this.activity.finish();
        }
    }
}
