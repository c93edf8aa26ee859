package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.chat.ChatReplyLayout;
import com.melvodor.libnakamap.activity.profile.ProfileActivity;

public final class ReferProfileClickListener
    implements android.view.View.OnClickListener
{
    final ChatReplyLayout layout;
    final ChatMessage refer;

    public ReferProfileClickListener(ChatReplyLayout chatReplyLayout, ChatMessage chatMessage)
    {
        layout = chatReplyLayout;
        refer = chatMessage;
    }

    @Override
    public final void onClick(View view)
    {
        // Opens the profile of the referenced message's author in the layout's group.
        ProfileActivity.startProfileFromChatGroup(SessionManager.getCurrentUser(), refer.user, ChatReplyLayout.getGroupUid(layout));
    }
}
