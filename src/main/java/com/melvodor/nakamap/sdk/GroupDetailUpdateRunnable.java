/*
 * Wraps a chat-screen group detail update as a Runnable so it can be posted and applied later
 * through ChatActivity.updateGroupDetail.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.chat.ChatActivity;
import com.melvodor.libnakamap.value.GroupDetailValue;

public final class GroupDetailUpdateRunnable implements Runnable
{
    final ChatActivity activity;
    final GroupDetailValue value;

    public GroupDetailUpdateRunnable(ChatActivity chatActivity, GroupDetailValue groupDetailValue)
    {
        activity = chatActivity;
        value = groupDetailValue;
    }

    @Override
    public final void run()
    {
        ChatActivity.updateGroupDetail(activity, value);
    }
}
