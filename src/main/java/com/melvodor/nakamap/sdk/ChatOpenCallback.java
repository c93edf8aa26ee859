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
        ApiResponses.GroupInfoResponse response = (ApiResponses.GroupInfoResponse)result;
        Bundle bundle = new Bundle();
        bundle.putString("path", "/chat");
        bundle.putParcelable("GroupDetailValue", GroupDetailMapper.toGroupDetailValue(response.group));
        // The group id comes from the constructor, not from the response.
        bundle.putString("gid", groupId);
        bundle.putString("streamHost", response.group.streamHost);
        // The stack is reset to the root before the chat is pushed, so the chat screen sits
        // directly above "/".
        Navigator.resetTo("/");
        Navigator.push(bundle);
    }
}
