/*
 * Applies a group response to the members screen. The layout first gets the members list and the
 * total count, then the activity updates its delete row from the same group.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.chat.ChatGroupInfoActivity;

final class MembersResponseRunnable implements Runnable {
    final MembersCountCallback callback;
    final ApiResponses.GroupResponse response;

    MembersResponseRunnable(MembersCountCallback callback, ApiResponses.GroupResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
	public final void run() {
        callback.layout.setMembers(response.group.members, response.group.membersCount);
        ChatGroupInfoActivity.applyDeleteGroupRow(callback.activity, response.group);
    }
}
