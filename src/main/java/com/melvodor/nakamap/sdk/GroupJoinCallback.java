/*
 * Handles the reply to a notice row's group request. After the base callback sees the response,
 * the returned group is saved for the user and converted to a GroupDetailValue. The chat is then
 * opened with the id and name given to the constructor, not with values from the response.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;

import com.melvodor.libnakamap.value.GroupDetailValue;

final class GroupJoinCallback extends ApiClient.ApiCallback {
    final NoticePopup.NoticeRow owner;
    final UserInfo user;
    final String groupId;
    final String groupName;

    GroupJoinCallback(final NoticePopup.NoticeRow owner, final Context context, final UserInfo user, final String groupId, final String groupName) {
        super(context);
        this.owner = owner;
        this.user = user;
        this.groupId = groupId;
        this.groupName = groupName;
    }

    @Override
    public final void onResponse(final Object o) {
        final ApiResponses.GroupResponse groupDetailResponse = (ApiResponses.GroupResponse)o;
        super.onResponse(groupDetailResponse);
        NoticePopup.NoticeRow.saveGroup(this.user, groupDetailResponse.group);
        final GroupDetailValue detailValue = GroupDetailLoader.toGroupDetailValue(groupDetailResponse.group);
        NoticePopup.NoticeRow.openChat(this.groupId, this.groupName, detailValue);
    }
}
