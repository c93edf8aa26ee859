package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.chat.ChatGroupInfoActivity;
import com.melvodor.libnakamap.components.CustomCheckbox;

final class NoticeFriendsRunnable implements Runnable {
    final NoticeFriendsCallback owner;

    NoticeFriendsRunnable(NoticeFriendsCallback owner) {
        this.owner = owner;
    }

    @Override
	public final void run() {
        ((CustomCheckbox) owner.row.getContent(2)).setChecked(!owner.enabled);
        boolean newEnabled = !owner.enabled;
        SessionManager.setValue("RECIVE_FRIENDS_NOTICE_ENABLED",
                ChatGroupInfoActivity.FriendsNoticeClickListener.sessionOf(owner.host).uid, newEnabled);
        owner.dialog.dismiss();
    }
}
