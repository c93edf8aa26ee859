/*
 * Applies a group response to the member screen on the UI thread. It stores the total member
 * count, collapses and hides the loading footer, and adds the owner and then the members to the
 * adapter.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;
import android.widget.AbsListView;

import com.melvodor.libnakamap.activity.chat.ChatMemberActivity;

final class ChatMemberUpdateRunnable implements Runnable {
    final ChatMemberResponseCallback callback;
    final ApiResponses.GroupResponse response;

    ChatMemberUpdateRunnable(ChatMemberResponseCallback callback, ApiResponses.GroupResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The scroll listener compares this count with the adapter size to decide whether more
        // pages remain.
        ChatMemberActivity.setMemberCount(this.callback.activity, this.response.group.membersCount);
        ChatMemberActivity.getFooterView(this.callback.activity).setVisibility(View.GONE);
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) ChatMemberActivity.getFooterView(this.callback.activity).getLayoutParams();
        // Height 1 is the collapsed marker that ChatMemberScrollListener checks before it restores
        // the saved footer height.
        params.height = 1;
        ChatMemberActivity.getFooterView(this.callback.activity).setLayoutParams(params);
        ChatMemberActivity.getMemberAdapter(this.callback.activity).addMember(this.response.group.owner);
        ChatMemberActivity.getMemberAdapter(this.callback.activity).addMembers(this.response.group.members);
    }
}
