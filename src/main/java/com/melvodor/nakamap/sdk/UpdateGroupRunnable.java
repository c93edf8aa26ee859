/*
 * Stores a newly uploaded wallpaper and redraws the group info screen. It loads the cached group,
 * puts it into a builder with the wallpaper from the server response, and saves it under the
 * user's uid. It then reloads the group detail and passes it to the activity.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.chat.ChatGroupInfoActivity;
import com.melvodor.libnakamap.value.GroupDetailValue;

public final class UpdateGroupRunnable implements Runnable {
    final ChatGroupInfoActivity.WallpaperUploadCallback host;
    final ApiResponses.GroupUpdateResponse response;

    public UpdateGroupRunnable(ChatGroupInfoActivity.WallpaperUploadCallback host, ApiResponses.GroupUpdateResponse response) {
        this.host = host;
        this.response = response;
    }

    @Override
	public final void run() {
        ChatGroup group;
        ChatGroup.ChatGroupBuilder chatGroupBuilder;

        group = PreferenceStore.getGroup(host.groupId, host.session.uid);
        chatGroupBuilder = new ChatGroup.ChatGroupBuilder(group);
        chatGroupBuilder.wallpaper = response.wallpaper;
        // Saved before getGroupDetail is read, so the reload comes after the new wallpaper is
        // stored.
        PreferenceStore.saveGroup(chatGroupBuilder.build(), host.session.uid);
        GroupDetailValue groupDetail = PreferenceStore.getGroupDetail(host.groupId, host.session.uid);
        host.activity.setGroupInfo(groupDetail, host.session);
        ChatGroupInfoActivity.refreshEditButton(host.activity);
    }
}
