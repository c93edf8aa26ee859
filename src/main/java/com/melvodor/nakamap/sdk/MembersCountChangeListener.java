/*
 * When the members layout reports a new member count, asks the server for the group's members. It
 * passes the user's token, the group uid and that count, and the reply goes to the callback given
 * at construction.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.chat.ChatGroupInfoActivity;
import com.melvodor.libnakamap.activity.chat.ChatGroupInfoMembersLayout;
import com.melvodor.libnakamap.value.GroupDetailValue;

import java.util.HashMap;
import java.util.Map;

public final class MembersCountChangeListener implements ChatGroupInfoMembersLayout.OnMembersCountChangeListener {
    final ChatGroupInfoActivity activity;
    final GroupDetailValue groupDetail;
    final ApiClient.ApiCallback callback;

    public MembersCountChangeListener(ChatGroupInfoActivity activity, GroupDetailValue groupDetail, ApiClient.ApiCallback callback) {
        this.activity = activity;
        this.groupDetail = groupDetail;
        this.callback = callback;
    }

    @Override
	public final void onMembersCountChanged(int memberCount) {
        Map<String, String> params = new HashMap<>();
        params.put("token", activity.currentUser.token);
        params.put("uid", groupDetail.getUid());
        // count is always sent as 1, while members_count carries the number the layout reported;
        // for example, 25 becomes the string "25".
        params.put("count", "1");
        params.put("members_count", String.valueOf(memberCount));
        ApiClient.getGroupMembers(params, callback);
    }
}
