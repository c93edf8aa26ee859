/*
 * Bell button click handler: each click passes the GroupListActivity given at construction to its
 * static showNoticePopup.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.group.GroupListActivity;

/**
 * The notice (bell) button: opens the notice popup.
 */
public final class NoticeButtonClickListener implements View.OnClickListener {

    final GroupListActivity activity;

    public NoticeButtonClickListener(GroupListActivity activity) {
        this.activity = activity;
    }

    /**
     * Nothing on the clicked view is read; the popup depends only on the stored activity.
     */
    @Override public final void onClick(View v) {
        GroupListActivity.showNoticePopup(activity);
    }
}
