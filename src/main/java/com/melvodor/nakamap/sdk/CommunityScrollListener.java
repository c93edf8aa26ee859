package com.melvodor.nakamap.sdk;

import android.view.View;
import android.widget.AbsListView;

import com.melvodor.libnakamap.activity.community.CommunityActivity;

public final class CommunityScrollListener implements AbsListView.OnScrollListener {
    final CommunityActivity.CategoryFragment fragment;

    public CommunityScrollListener(CommunityActivity.CategoryFragment categoryFragment) {
        this.fragment = categoryFragment;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A page load requires the last item to be visible, the scrolled flag to be set and the
        // loader to accept the request. Because loadCategory is checked last, it is called only
        // after the other two checks pass.
        if (firstVisibleItem + visibleItemCount == totalItemCount && CommunityActivity.CategoryFragment.hasScrolled(this.fragment) && this.fragment.loader.loadCategory(CommunityActivity.CategoryFragment.getCategoryOf(this.fragment).getId())) {
            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) CommunityActivity.CategoryFragment.getFooterView(this.fragment).getLayoutParams();
            if (layoutParams != null) {
                // Height 1 means hideFooter collapsed the footer, so the saved footer height is
                // restored. Otherwise the current height is saved for the next restore.
                if (layoutParams.height == 1) {
                    layoutParams.height = CommunityActivity.CategoryFragment.getFooterHeight(this.fragment);
                    CommunityActivity.CategoryFragment.getFooterView(this.fragment).setLayoutParams(layoutParams);
                } else {
                    CommunityActivity.CategoryFragment.setFooterHeight(this.fragment, layoutParams.height);
                }
            }
            // Clearing the flag blocks repeat requests until the scroll state changes again.
            CommunityActivity.CategoryFragment.setScrolled(this.fragment, false);
            CommunityActivity.CategoryFragment.getFooterView(this.fragment).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int state) {
        // The flag only latches on: any non-idle state sets it, and idle leaves it unchanged.
        // Only onScroll clears it.
        boolean scrolled = CommunityActivity.CategoryFragment.hasScrolled(this.fragment) || state != SCROLL_STATE_IDLE;
        CommunityActivity.CategoryFragment.setScrolled(this.fragment, scrolled);
    }
}
