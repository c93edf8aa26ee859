package com.melvodor.nakamap.sdk;

import android.view.View;
import android.widget.AdapterView;

import com.melvodor.libnakamap.activity.chat.ChatMemberActivity;
import com.melvodor.libnakamap.activity.profile.ProfileActivity;

public final class ChatMemberItemClickListener implements AdapterView.OnItemClickListener {
    final ChatMemberActivity activity;
    final String groupId;

    public ChatMemberItemClickListener(ChatMemberActivity activity, String groupId) {
        this.activity = activity;
        this.groupId = groupId;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position indexes the member adapter directly. The group id identifies the chat
        // group for the profile screen.
        ProfileActivity.startProfileFromChatGroup(SessionManager.getCurrentUser(), ChatMemberActivity.getMemberAdapter(this.activity).getMember(position), this.groupId);
    }
}
