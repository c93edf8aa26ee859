/*
 * Turns a successful group lookup into a detail value and opens the chat for the stored group id
 * and user id through ChatReferLayout.openChat. Errors go to the base callback's handling.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;

import com.melvodor.libnakamap.activity.chat.ChatReferLayout;
import com.melvodor.libnakamap.value.GroupDetailValue;

public final class ChatReferCallback extends ApiClient.ApiCallback
{
    final ChatReferLayout layout;
    final String groupId;
    final String userId;

    public ChatReferCallback(ChatReferLayout chatReferLayout, Context context, String gid, String uid)
    {
        super(context);
        layout = chatReferLayout;
        groupId = gid;
        userId = uid;
    }

    @Override
    public final void onResponse(Object result)
    {
        // The result must be a GroupResponse, or the cast throws.
        GroupDetailValue value = GroupDetailLoader.toGroupDetailValue(((ApiResponses.GroupResponse)result).group);
        ChatReferLayout.openChat(groupId, userId, value);
    }
}
