/*
 * On a click, reports a stamp-button event through StatsReporter and then opens the stamp screen
 * for the stored group and chat id.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.stamp.StampActivity;
import com.melvodor.libnakamap.value.GroupDetailValue;

/**
 * チャット入力領域のスタンプボタンのクリックイベントを待ち受ける
 * 
 */
public final class StampButtonClickListener implements View.OnClickListener {
    final GroupDetailValue group;
    final String chatId;

    /**
     * Constructor.
     * 
     * @param group_p
     *            グループの詳細情報
     * @param chatId_p
     *            チャットID
     */
    public StampButtonClickListener(final GroupDetailValue group_p, final String chatId_p) {
        this.group = group_p;
        this.chatId = chatId_p;
    }

    @Override
    public final void onClick(final View view) {
        // The report runs on its own thread, so the stamp screen opens without waiting for it.
        StatsReporter.reportEvent("BUTTON-CHAT_EDIT_STAMP");

        StampActivity.startStamp(group, chatId);
    }
}
