/*
 * Runnable posted by PublicGroupsResponseHandler to apply one page of public groups on the UI
 * thread. It first collapses and hides the list footer, then stores the response's next cursor and
 * appends its groups to the activity.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;
import android.widget.AbsListView;

import com.melvodor.libnakamap.activity.profile.ProfilePublicGroupsActivity;

final class PublicGroupsLayoutRunnable implements Runnable {

    final PublicGroupsResponseHandler handler;

    final ApiResponses.PublicGroupsResponse response;

    PublicGroupsLayoutRunnable(PublicGroupsResponseHandler handler, ApiResponses.PublicGroupsResponse response) {
        this.handler = handler;
        this.response = response;
    }

    @Override
    public final void run() {
        
        if (ProfilePublicGroupsActivity.getFooterView(handler.activity) != null) {

            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams)ProfilePublicGroupsActivity.getFooterView(handler.activity).getLayoutParams();
            // A footer that has not been laid out has no params, so new ones are made with full
            // width and wrapped height.
            if (layoutParams == null) {
                layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            }
            // Height 1 rather than 0 marks a collapsed footer; PublicGroupsScrollListener checks
            // for exactly 1 to know it must restore the saved height.
            layoutParams.height = 1;
            ProfilePublicGroupsActivity.getFooterView(handler.activity).setLayoutParams(layoutParams);
            ProfilePublicGroupsActivity.getFooterView(handler.activity).setVisibility(View.GONE);
        }

        handler.activity.setNextCursor(response.nextCursor);

        handler.activity.addGroups(response.groups);
    }
}
