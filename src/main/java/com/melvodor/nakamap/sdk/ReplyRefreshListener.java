/*
 * Pull-to-refresh handler for the reply list.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.chat.ChatReplyActivity;

public final class ReplyRefreshListener
    implements RefreshableListView.OnRefreshListener
{
    final ChatReplyActivity activity;

    public ReplyRefreshListener(ChatReplyActivity chatReplyActivity)
    {
        activity = chatReplyActivity;
    }

    @Override
    public final void onRefresh()
    {
        ChatReplyActivity.beginRefresh(activity);
        // The app-wide chat cache is cleared after beginRefresh and before loadReplies, so the
        // reload starts with an empty cache.
        ChatCache.getInstance(activity.getApplicationContext()).clear();
        activity.loadReplies();
    }
}
