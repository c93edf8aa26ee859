/*
 * Row click listener for the friend search results list.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.friend.SearchFriendActivity;
import com.melvodor.libnakamap.activity.profile.ProfileActivity;

/**
 * Opens the profile of the user of the tapped row.
 */
public final class SearchFriendItemClickListener implements View.OnClickListener {

    final SearchFriendActivity activity;

    public SearchFriendItemClickListener(SearchFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Each row's tag is a ViewHolder whose user is opened. The viewer passed along is the
        // signed-in user, and getCurrentUser returns null when nobody is signed in.
        ProfileActivity.startProfile(SessionManager.getCurrentUser(), ((SearchFriendActivity.ViewHolder) v.getTag()).user);
    }
}
