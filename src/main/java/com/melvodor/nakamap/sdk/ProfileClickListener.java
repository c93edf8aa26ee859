/*
 * Opens the profile of a message's author from the reply list, passing the current user, the
 * author and the group uid.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.chat.ChatReplyActivity;
import com.melvodor.libnakamap.activity.profile.ProfileActivity;

public final class ProfileClickListener
    implements android.view.View.OnClickListener
{
    final ChatReplyActivity activity;

    public ProfileClickListener(ChatReplyActivity chatReplyActivity)
    {
        activity = chatReplyActivity;
    }

    @Override
    public final void onClick(View view)
    {
        // The clicked view's tag must hold the ChatMessage; if the message has no user, the click
        // does nothing.
        UserInfo user = ((ChatMessage)view.getTag()).user;
        if (user != null)
        {
            ProfileActivity.startProfileFromChatGroup(SessionManager.getCurrentUser(), user, ChatReplyActivity.getGroupDetail(activity).getUid());
        }
    }
}
