/*
 * Runs on the UI thread, posted by SearchCommunityCallback, and replaces the contents of the
 * activity's result adapter with the response's results.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.community.SearchCommunityActivity;

final class SearchResultTask implements Runnable {
    final SearchCommunityCallback callback;
    final ApiResponses.SearchResponse response;

    SearchResultTask(SearchCommunityCallback callback, ApiResponses.SearchResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public final void run() {
        SearchCommunityActivity.getResultAdapter(this.callback.activity).setGroups(this.response.results);
    }
}
