/*
 * Click handler that asks ActivityNavigation to open the members path for this group, passing the
 * group uid as gid; the activity argument is not kept.
 */
package com.melvodor.nakamap.sdk;

import android.os.Bundle;
import android.view.View;

import com.melvodor.libnakamap.activity.chat.ChatGroupInfoActivity;
import com.melvodor.libnakamap.value.GroupDetailValue;

/**
 * Opens the group's member list.
 */
public final class MembersClickListener implements View.OnClickListener {
    final GroupDetailValue groupDetail;

    public MembersClickListener(ChatGroupInfoActivity activity, GroupDetailValue groupDetail) {
        this.groupDetail = groupDetail;
    }

    @Override
    public final void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("path", "/chat/info/members");
        // getUid is read at click time from the detail value held since construction.
        bundle.putString("gid", groupDetail.getUid());
        ActivityNavigation.open(bundle);
    }
}
