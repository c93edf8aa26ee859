/*
 * Runs on the UI thread once a category page arrives: it collapses the loading footer first, then
 * hands the response's category items to the fragment's list adapter.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.community.CommunityActivity;

final class AdapterResponseRunnable implements Runnable {
    final CommunityAdapterCallback callback;
    final ApiResponses.PublicCategoryResponse response;

    AdapterResponseRunnable(CommunityAdapterCallback communityAdapterCallback, ApiResponses.PublicCategoryResponse response) {
        this.callback = communityAdapterCallback;
        this.response = response;
    }

    @Override
    public void run() {
        this.callback.hideFooter();
        // Items are appended, not replaced, so each loaded page extends the list.
        CommunityActivity.CategoryFragment.getListAdapter(callback.fragment).addItems(this.response.category.getItems());
    }
}
