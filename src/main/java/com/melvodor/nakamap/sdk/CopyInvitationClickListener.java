/*
 * A tap handler that sends the group's invitation URL request with the current user's token and
 * the group uid, leaving the reply wholly to the supplied callback.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.chat.ChatGroupInfoActivity;
import com.melvodor.libnakamap.value.GroupDetailValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the group's invitation URL; the callback copies it.
 */
public final class CopyInvitationClickListener implements View.OnClickListener {
    final ChatGroupInfoActivity activity;
    final GroupDetailValue groupDetail;
    final InvitationCallback callback;

    public CopyInvitationClickListener(ChatGroupInfoActivity activity, GroupDetailValue groupDetail,
            InvitationCallback callback) {
        this.activity = activity;
        this.groupDetail = groupDetail;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        Map<String, String> params = new HashMap<String, String>();
        // The token is read from the activity at tap time, not stored at construction, so each tap
        // uses whoever is the current user then.
        params.put("token", activity.currentUser.token);
        params.put("uid", groupDetail.getUid());
        ApiClient.getInvitationUrl(params, callback);
    }
}
