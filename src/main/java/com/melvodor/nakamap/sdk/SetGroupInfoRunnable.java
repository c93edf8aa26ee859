/*
 * Shows an updated group detail on the group info screen after an icon upload, then refreshes the
 * edit button to match the redrawn info.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.activity.chat.ChatGroupInfoActivity;
import com.melvodor.libnakamap.value.GroupDetailValue;

public final class SetGroupInfoRunnable implements Runnable {
    final ChatGroupInfoActivity.IconUploadCallback host;
    final GroupDetailValue groupDetail;

    public SetGroupInfoRunnable(ChatGroupInfoActivity.IconUploadCallback host, GroupDetailValue groupDetail) {
        this.host = host;
        this.groupDetail = groupDetail;
    }

    @Override
	public final void run() {
        host.activity.setGroupInfo(groupDetail, host.session);
        ChatGroupInfoActivity.refreshEditButton(host.activity);
    }
}
