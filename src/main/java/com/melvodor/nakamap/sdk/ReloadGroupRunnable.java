/*
 * Refreshes the group info screen after its wallpaper is deleted. It leaves edit mode, rewrites
 * the stored group with an empty wallpaper, reloads the group detail from the store, and redraws
 * the screen and the edit button.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.chat.ChatGroupInfoActivity;
import com.melvodor.libnakamap.value.GroupDetailValue;

public final class ReloadGroupRunnable implements Runnable {
    final ChatGroupInfoActivity.WallpaperDeleteCallback host;

    public ReloadGroupRunnable(ChatGroupInfoActivity.WallpaperDeleteCallback host) {
        this.host = host;
    }

    @Override
	public final void run() {
        ChatGroupInfoActivity.exitEditMode(host.activity);
        ChatGroup group = PreferenceStore.getGroup(host.groupId, host.session.uid);
        ChatGroup.ChatGroupBuilder builder = new ChatGroup.ChatGroupBuilder(group);
        // The wallpaper click listener treats an empty wallpaper string as no wallpaper and goes
        // straight to picking one.
        builder.wallpaper = "";
        PreferenceStore.saveGroup(builder.build(), host.session.uid);
        // Read after saveGroup, so the reload happens only once the cleared group is stored.
        GroupDetailValue groupDetail = PreferenceStore.getGroupDetail(host.groupId, host.session.uid);
        host.activity.setGroupInfo(groupDetail, host.session);
        ChatGroupInfoActivity.refreshEditButton(host.activity);
    }
}
