/*
 * Callback for a user search request that puts the returned users into the friend search screen's
 * list.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;

import com.melvodor.libnakamap.activity.friend.SearchFriendActivity;

/**
 * Shows the users found.
 */
public final class SearchFriendCallback extends ApiClient.ApiCallback<ApiResponses.UserSearchResponse> {

    final SearchFriendActivity activity;

    public SearchFriendCallback(SearchFriendActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void onResponse(final ApiResponses.UserSearchResponse response) {
        // The adapter is changed only inside this runnable, posted through the base callback's
        // runOnUiThread; response is final so the runnable can capture it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SearchFriendActivity.getAdapter(activity).setUsers(response.users);
            }
        });
    }
}
