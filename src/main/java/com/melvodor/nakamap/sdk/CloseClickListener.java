/*
 * Closes the chat screen on click by finishing the ChatActivity it was built with.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.chat.ChatActivity;

public final class CloseClickListener
    implements android.view.View.OnClickListener
{
    final ChatActivity activity;

    public CloseClickListener(ChatActivity chatActivity)
    {
        activity = chatActivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }
}
