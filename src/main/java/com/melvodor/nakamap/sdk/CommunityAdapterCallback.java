package com.melvodor.nakamap.sdk;

import android.widget.AbsListView;

import com.melvodor.libnakamap.activity.community.CommunityActivity;

/**
 * Routes category API results to a fragment's list. Every outcome hides the loading footer on the
 * UI thread.
 */
public final class CommunityAdapterCallback extends ApiClient.ApiCallback {
    final CommunityActivity.CategoryFragment adapter;

    public CommunityAdapterCallback(CommunityActivity.CategoryFragment categoryFragment) {
        super(null);
        this.adapter = categoryFragment;
    }

    /**
     * Collapses the footer: GONE (8) with height 1 pixel, creating MATCH_PARENT/WRAP_CONTENT
     * params if none exist. The scroll listener treats height 1 as "collapsed". Call on the UI
     * thread.
     */
    final void hideFooter() {
        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) CommunityActivity.CategoryFragment.getFooterView(this.adapter).getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new AbsListView.LayoutParams(-1, -2);
        }
        CommunityActivity.CategoryFragment.getFooterView(this.adapter).setVisibility(8);
        layoutParams.height = 1;
        CommunityActivity.CategoryFragment.getFooterView(this.adapter).setLayoutParams(layoutParams);
    }

    @Override
    public void onError(int code, String message) {
        runOnUiThread(new HideFooterOnErrorRunnable(this));
    }

    @Override
    public void onError(Throwable e) {
        runOnUiThread(new HideFooterOnThrowableRunnable(this));
    }

    @Override
    public void onResponse(Object obj) {
        ApiResponses.PublicCategoryResponse response = (ApiResponses.PublicCategoryResponse) obj;
        runOnUiThread(new AdapterResponseRunnable(this, response));
    }
}
