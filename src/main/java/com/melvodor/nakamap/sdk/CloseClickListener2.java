package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.community.SearchCommunityActivity;

public final class CloseClickListener2 implements View.OnClickListener {
    final SearchCommunityActivity activity;

    public CloseClickListener2(SearchCommunityActivity activity2) {
        this.activity = activity2;
    }

    /**
     * Closing the search screen finishes the activity.
     */
    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
