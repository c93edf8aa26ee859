/*
 * Carries category page results to a category fragment's list. Each outcome is moved onto the UI
 * thread with runOnUiThread. Errors of either kind only collapse the loading footer, while a
 * response collapses it and then appends the new items to the list adapter. hideFooter is the step
 * all three paths share, and CommunityScrollListener later restores the footer from its collapsed
 * height.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;
import android.widget.AbsListView;

import com.melvodor.libnakamap.activity.community.CommunityActivity;

public final class CommunityAdapterCallback extends ApiClient.ApiCallback {
    final CommunityActivity.CategoryFragment fragment;

    public CommunityAdapterCallback(CommunityActivity.CategoryFragment categoryFragment) {
        super(null);
        this.fragment = categoryFragment;
    }

    /**
     * Collapses the footer: GONE with height 1 pixel, creating MATCH_PARENT/WRAP_CONTENT
     * params if none exist. The scroll listener treats height 1 as "collapsed". Call on the UI
     * thread.
     */
    final void hideFooter() {
        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) CommunityActivity.CategoryFragment.getFooterView(this.fragment).getLayoutParams();
        if (layoutParams == null) {
            // New params are made only when the footer has none, so sized params are always set
            // back on the footer at the end.
            layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        }
        CommunityActivity.CategoryFragment.getFooterView(this.fragment).setVisibility(View.GONE);
        layoutParams.height = 1;
        CommunityActivity.CategoryFragment.getFooterView(this.fragment).setLayoutParams(layoutParams);
    }

    @Override
    public void onError(int code, String message) {
        // Both error paths only hide the footer; the error itself is neither shown nor passed on.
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
