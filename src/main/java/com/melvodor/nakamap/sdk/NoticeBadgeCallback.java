package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.group.GroupListActivity;

import java.util.List;

/**
 * The notices (GET /1/notifications) give the bell its badge, on the UI thread.
 */
final class NoticeBadgeCallback extends ApiClient.ApiCallback<ApiResponses.NotificationsResponse> implements Runnable {

    final GroupListActivity activity;
    private List<ListItem> notices;

    NoticeBadgeCallback(GroupListActivity activity) {
        super(null);
        this.activity = activity;
    }

    @Override public final void onResponse(ApiResponses.NotificationsResponse response) {
        notices = response.groups;
        runOnUiThread(this);
    }

    /**
     * Dropped once the user has logged out: the screen closes when the close broadcast comes.
     */
    @Override public final void run() {
        if (!activity.isFinishing() && SessionManager.getCurrentUser() != null) {
            GroupListActivity.updateNoticeBadge(activity, notices);
        }
    }
}
