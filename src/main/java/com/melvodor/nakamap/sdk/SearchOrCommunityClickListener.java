package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.group.GroupListActivity;

/**
 * The footer: "search public groups" opens the community, "find friends" the friend search.
 */
public final class SearchOrCommunityClickListener implements View.OnClickListener {

    final GroupListActivity activity;
    final boolean isSearchMode;

    public SearchOrCommunityClickListener(GroupListActivity activity, boolean isSearchMode) {
        this.activity = activity;
        this.isSearchMode = isSearchMode;
    }

    @Override public final void onClick(View v) {
        ActivityNavigation.openPath(isSearchMode ? "/community" : "/search_friend");
    }
}
