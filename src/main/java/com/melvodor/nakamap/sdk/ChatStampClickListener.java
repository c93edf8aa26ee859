/*
 * Click handler for the chat's stamp button: it reports a stats event, then opens the stamp screen
 * with the stored group detail for this chat's group and the current user.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.chat.ChatActivity;
import com.melvodor.libnakamap.activity.stamp.StampActivity;

public final class ChatStampClickListener implements View.OnClickListener {
    final ChatActivity activity;

    public ChatStampClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public final void onClick(View v) {
        // Reported before the screen starts, so the event is counted even if starting the stamp
        // screen throws.
        StatsReporter.reportEvent("BUTTON-CHAT_STAMP");
        StampActivity.startStamp(PreferenceStore.getGroupDetail(ChatActivity.getGroupUid(this.activity), SessionManager.getCurrentUser().uid));
    }
}
