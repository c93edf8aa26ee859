/*
 * Click handler that opens the chat info screen for one group by giving ActivityNavigation a
 * Bundle whose "path" is "/chat/info" and whose "gid" is the group id passed at construction.
 */
package com.melvodor.nakamap.sdk;

import android.os.Bundle;
import android.view.View;

import com.melvodor.libnakamap.activity.chat.ChatActivity;

public final class ChatInfoClickListener implements View.OnClickListener {

    final ChatActivity activity;
    
    final String groupId;

    public ChatInfoClickListener(ChatActivity activity, String groupId) {
        this.activity = activity;
        this.groupId = groupId;
    }

    @Override public final void onClick(View view) {
        Bundle args = new Bundle();
        args.putString("path", "/chat/info");
        args.putString("gid", groupId);
        ActivityNavigation.open(args);
    }
}
