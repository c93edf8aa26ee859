/*
 * Finishes the reply screen it was built with when the attached view is clicked, with no stats
 * event or confirmation.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.chat.ChatReplyActivity;

public final class FinishClickListener
    implements android.view.View.OnClickListener
{
    final ChatReplyActivity activity;

    public FinishClickListener(ChatReplyActivity chatReplyActivity)
    {
        activity = chatReplyActivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }
}
