/*
 * Handles the group-detail reply for a notice row. The base callback sees the response first, then
 * the group is saved for the given user. Navigation pops back to the root path before opening
 * /chat, so the chat screen sits directly above the root.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.os.Bundle;

/**
 * Stores the fetched group, then routes to its chat.
 */
final class GroupDetailCallback extends ApiClient.ApiCallback {
    final NoticePopup.NoticeRow owner;
    final UserInfo user;
    final String groupId;

    GroupDetailCallback(final NoticePopup.NoticeRow owner, final Context context, final UserInfo user, final String groupId) {
        super(context);
        this.owner = owner;
        this.user = user;
        this.groupId = groupId;
    }

    @Override
    public final void onResponse(final Object o) {
        final ApiResponses.GroupResponse groupResponse = (ApiResponses.GroupResponse)o;
        super.onResponse(groupResponse);
        final ChatGroup group = groupResponse.group;
        NoticePopup.NoticeRow.saveGroup(this.user, group);
        final Bundle arguments = new Bundle();
        arguments.putString("path", "/chat");
        // The group travels as a parcelable GroupDetailValue, together with its stream host.
        arguments.putParcelable("GroupDetailValue", GroupDetailLoader.toGroupDetailValue(group));
        // The gid comes from the constructor, not the response, so it matches the id that the
        // request was made with.
        arguments.putString("gid", this.groupId);
        arguments.putString("streamHost", group.streamHost);
        ActivityNavigation.popTo("/");
        ActivityNavigation.open(arguments);
    }
}
