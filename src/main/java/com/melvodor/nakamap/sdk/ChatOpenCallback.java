/*
 * On a successful group lookup, opens the group's chat screen. The returned group becomes a
 * parcelable detail value, bundled with the "/chat" path, the group id and its stream host.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.os.Bundle;

import com.melvodor.libnakamap.activity.chat.ChatReferLayout;

public final class ChatOpenCallback extends ApiClient.ApiCallback
{
    final ChatReferLayout layout;
    final String groupId;

    public ChatOpenCallback(ChatReferLayout chatReferLayout, Context context, String gid)
    {
        super(context);
        layout = chatReferLayout;
        groupId = gid;
    }

    @Override
    public final void onResponse(Object result)
    {
        ApiResponses.GroupResponse response = (ApiResponses.GroupResponse)result;
        Bundle bundle = new Bundle();
        bundle.putString("path", "/chat");
        bundle.putParcelable("GroupDetailValue", GroupDetailLoader.toGroupDetailValue(response.group));
        bundle.putString("gid", groupId);
        bundle.putString("streamHost", response.group.streamHost);
        // Navigation is unwound to the root path first and the chat is opened afterwards, so the
        // pop cannot remove the new chat screen.
        ActivityNavigation.popTo("/");
        ActivityNavigation.open(bundle);
    }
}
