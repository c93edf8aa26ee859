package com.melvodor.nakamap.sdk;

import android.os.Bundle;
import android.view.View;

import com.melvodor.libnakamap.activity.chat.ChatGroupInfoActivity;
import com.melvodor.libnakamap.value.GroupDetailValue;

/**
 * Opens the contact list for the group ("gid"): a contact's profile then offers to add that
 * user to the group.
 */
public final class AddGroupMembersClickListener implements View.OnClickListener {
    final GroupDetailValue groupDetail;

    public AddGroupMembersClickListener(ChatGroupInfoActivity activity, GroupDetailValue groupDetail) {
        this.groupDetail = groupDetail;
    }

    @Override
    public final void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("path", "/contacts");
        bundle.putString("gid", groupDetail.getUid());
        ActivityNavigation.open(bundle);
    }
}
