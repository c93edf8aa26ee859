/*
 * Click handler for a reply's author: the constructor stores the layout and the reply message, and
 * each click passes the current session user, the reply's user and the layout's group uid to
 * ProfileActivity.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.chat.ChatReplyLayout;
import com.melvodor.libnakamap.activity.profile.ProfileActivity;

public final class ReplyProfileClickListener
    implements android.view.View.OnClickListener
{
    final ChatReplyLayout layout;
    /**
     * Fixed at construction, so every click refers to the same reply.
     */
    final ChatMessage reply;

    public ReplyProfileClickListener(ChatReplyLayout chatReplyLayout, ChatMessage chatMessage)
    {
        layout = chatReplyLayout;
        reply = chatMessage;
    }

    @Override
    public final void onClick(View view)
    {
        // Opens the profile of the reply's author in the layout's group.
        ProfileActivity.startProfileFromChatGroup(SessionManager.getCurrentUser(), reply.user, ChatReplyLayout.getGroupUid(layout));
    }
}
