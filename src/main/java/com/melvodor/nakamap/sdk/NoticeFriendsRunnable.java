/*
 * Completes a friends notice toggle after the server replies. It flips the checkbox held in
 * component slot 2 of the row, stores the flipped value under the user's uid, and closes the
 * loading dialog.
 */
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
        ((CustomCheckbox) owner.row.getComponent(2)).setChecked(!owner.enabled);
        boolean newEnabled = !owner.enabled;
        PreferenceStore.setValue("RECIVE_FRIENDS_NOTICE_ENABLED",
                ChatGroupInfoActivity.FriendsNoticeClickListener.getSession(owner.host).uid, newEnabled);
        owner.dialog.dismiss();
    }
}
