/*
 * Completes a news notice toggle after the server replies. It flips the checkbox held in component
 * slot 2 of the row, stores the flipped value under the user's uid, and closes the loading dialog.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.chat.ChatGroupInfoActivity;
import com.melvodor.libnakamap.components.CustomCheckbox;

final class NoticeNewsRunnable implements Runnable {
    final NoticeNewsCallback owner;

    NoticeNewsRunnable(NoticeNewsCallback owner) {
        this.owner = owner;
    }

    @Override
	public final void run() {
        ((CustomCheckbox) owner.row.getComponent(2)).setChecked(!owner.enabled);
        boolean newEnabled = !owner.enabled;
        PreferenceStore.setValue("RECIVE_NEWS_NOTICE_ENABLED",
                ChatGroupInfoActivity.NewsNoticeClickListener.getSession(owner.host).uid, newEnabled);
        owner.dialog.dismiss();
    }
}
