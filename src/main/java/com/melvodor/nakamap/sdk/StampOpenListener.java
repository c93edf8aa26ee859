/*
 * Opens the stamp picker for the reply screen through NakamapUtils.openStampPicker, after logging
 * the same "BUTTON-CHAT_STAMP" event that StampClickListener reports.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.chat.ChatReplyActivity;

public final class StampOpenListener
    implements android.view.View.OnClickListener
{
    final ChatReplyActivity activity;

    public StampOpenListener(ChatReplyActivity chatReplyActivity)
    {
        activity = chatReplyActivity;
    }

    @Override
    public final void onClick(View view)
    {
        StatsReporter.reportEvent("BUTTON-CHAT_STAMP");
        NakamapUtils.openStampPicker(activity);
    }
}
