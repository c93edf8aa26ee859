package com.melvodor.nakamap.sdk;

import android.content.Context;

import com.melvodor.libnakamap.activity.group.GroupListActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's groups (GET /3/groups): their number decides the footer; then the notices are
 * fetched for the bell's badge.
 */
public final class GroupListCallback extends ApiClient.ApiCallback<ApiResponses.GroupsResponse> {

    final GroupListActivity activity;

    public GroupListCallback(GroupListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    /**
     * A reply that comes after the user logged out is dropped.
     */
    @Override public final void onResponse(ApiResponses.GroupsResponse response) {
        UserInfo user = SessionManager.getCurrentUser();
        if (user == null) {
            return;
        }
        GroupListActivity.setGroupCount(activity, response.pages.get(0).groups.size());
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", user.token);
        ApiClient.getExecutor().submit(new NotificationsRequest(params, new NoticeBadgeCallback(activity)));
    }
}
