/*
 * API callback for community search: it casts the response to a SearchResponse and posts a
 * SearchResultTask through runOnUiThread, so the result adapter is updated on the UI thread.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;

import com.melvodor.libnakamap.activity.community.SearchCommunityActivity;

public final class SearchCommunityCallback extends ApiClient.ApiCallback {

    final SearchCommunityActivity activity;

    public SearchCommunityCallback(SearchCommunityActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override public final void onResponse(Object response) {
        ApiResponses.SearchResponse searchResponse = (ApiResponses.SearchResponse) response;
        runOnUiThread(new SearchResultTask(this, searchResponse));
    }
}
