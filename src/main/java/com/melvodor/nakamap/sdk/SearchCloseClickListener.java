/*
 * Click listener bound to one community search activity.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.community.SearchCommunityActivity;

public final class SearchCloseClickListener implements View.OnClickListener {
    /**
     * The screen this listener finishes; any click on its view ends it.
     */
    final SearchCommunityActivity activity;

    public SearchCloseClickListener(SearchCommunityActivity activity) {
        this.activity = activity;
    }

    /**
     * Closing the search screen finishes the activity.
     */
    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
