/*
 * Click handler that finishes the GroupListActivity passed in at construction whenever its view is
 * clicked.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.group.GroupListActivity;

/**
 * "Back to game": closes the group list.
 */
public final class BackButtonClickListener implements View.OnClickListener {

    final GroupListActivity activity;

    public BackButtonClickListener(GroupListActivity activity) {
        this.activity = activity;
    }

    @Override public final void onClick(View v) {
        // Ends the held activity; which view was clicked is ignored.
        activity.finish();
    }
}
