/*
 * Closes the member list screen when the bound view is clicked, by finishing the activity given at
 * construction.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.chat.ChatMemberActivity;

public final class ChatMemberCloseClickListener implements View.OnClickListener {
    final ChatMemberActivity activity;

    public ChatMemberCloseClickListener(ChatMemberActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.activity.finish();
    }
}
