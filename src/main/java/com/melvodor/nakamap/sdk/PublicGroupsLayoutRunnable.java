package com.melvodor.nakamap.sdk;

import android.view.View;
import android.widget.AbsListView;

import com.melvodor.libnakamap.activity.profile.ProfilePublicGroupsActivity;

/**
 * Collapses the loading footer, then stores the next cursor and appends the new page of groups.
 */
final class PublicGroupsLayoutRunnable implements Runnable {

    final PublicGroupsResponseHandler outer;

    final ApiResponses.PublicGroupsResponse response;

    PublicGroupsLayoutRunnable(PublicGroupsResponseHandler outer, ApiResponses.PublicGroupsResponse response) {
        this.outer = outer;
        this.response = response;
    }

    @Override
    public final void run() {
        
        if (ProfilePublicGroupsActivity.getFooterView(outer.activity) != null) {

            // The same footer view is fetched each time it is used here.
            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams)ProfilePublicGroupsActivity.getFooterView(outer.activity).getLayoutParams();
            if (layoutParams == null) {
                // If the footer has no layout params yet, new FILL_PARENT by WRAP_CONTENT params
                // are created.
                layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            }
            // A height of 1 marks the footer as collapsed, and PublicGroupsScrollListener checks
            // for that value.
            layoutParams.height = 1;
            ProfilePublicGroupsActivity.getFooterView(outer.activity).setLayoutParams(layoutParams);
            ProfilePublicGroupsActivity.getFooterView(outer.activity).setVisibility(View.GONE);
        }

        String tags = "!!REQUEST " + response.nextCursor;

        // The cursor is stored before the groups are added, so the next load at the end of the
        // list uses it.
        outer.activity.setNextCursor(response.nextCursor);

        outer.activity.addGroups(response.groups);
    }
}
