package com.melvodor.nakamap.sdk;

import android.widget.AbsListView;

import com.melvodor.libnakamap.activity.community.CommunityActivity;

public final class CommunityScrollListener implements AbsListView.OnScrollListener {
    final CommunityActivity.CategoryFragment adapter;

    public CommunityScrollListener(CommunityActivity.CategoryFragment categoryFragment) {
        this.adapter = categoryFragment;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A page load requires the last item to be visible, the loading flag to be set and the
        // loader to accept the request. Because loadCategory is checked last, it is called only
        // after the other two checks pass.
        if (firstVisibleItem + visibleItemCount == totalItemCount && CommunityActivity.CategoryFragment.isLoading(this.adapter) && this.adapter.loader.loadCategory(CommunityActivity.CategoryFragment.getCategoryOf(this.adapter).getId())) {
            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) CommunityActivity.CategoryFragment.getFooterView(this.adapter).getLayoutParams();
            if (layoutParams != null) {
                // Height 1 means hideFooter collapsed the footer, so the height saved in the page
                // index is restored. Otherwise the current height is saved for the next restore.
                if (layoutParams.height == 1) {
                    layoutParams.height = CommunityActivity.CategoryFragment.getPageIndex(this.adapter);
                    CommunityActivity.CategoryFragment.getFooterView(this.adapter).setLayoutParams(layoutParams);
                } else {
                    CommunityActivity.CategoryFragment.setPageIndex(this.adapter, layoutParams.height);
                    String message = "footer parent: " + CommunityActivity.CategoryFragment.getFooterView(this.adapter).getParent();
                }
            }
            // Clearing the flag blocks repeat requests until the scroll state changes again.
            CommunityActivity.CategoryFragment.setLoading(this.adapter, false);
            CommunityActivity.CategoryFragment.getFooterView(this.adapter).setVisibility(0);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int state) {
        CommunityActivity.CategoryFragment categoryFragment = this.adapter;
        // The flag only latches on: any non-idle state sets it, and idle (0) leaves it unchanged.
        // Only onScroll clears it.
        boolean loading = CommunityActivity.CategoryFragment.isLoading(this.adapter) || state != 0;
        CommunityActivity.CategoryFragment.setLoading(categoryFragment, loading);
    }
}
