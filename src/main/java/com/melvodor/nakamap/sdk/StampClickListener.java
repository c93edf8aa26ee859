/*
 * Opens the stamp screen from the reply composer after logging a stats event. It passes the stored
 * group detail, looked up by the group uid and the current user's uid.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.chat.ChatReplyActivity;
import com.melvodor.libnakamap.activity.stamp.StampActivity;

public final class StampClickListener
    implements android.view.View.OnClickListener
{
    final ChatReplyActivity activity;

    public StampClickListener(ChatReplyActivity chatReplyActivity)
    {
        activity = chatReplyActivity;
    }

    @Override
    public final void onClick(View view)
    {
        StatsReporter.reportEvent("BUTTON-CHAT_STAMP");
        StampActivity.startStamp(PreferenceStore.getGroupDetail(ChatReplyActivity.getGroupDetail(activity).getUid(), SessionManager.getCurrentUser().uid));
    }
}
