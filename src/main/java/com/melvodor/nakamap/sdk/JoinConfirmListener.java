/*
 * OK button of the join dialog: it asks the server to join the public group and gives the
 * JoinCallback what it needs to send the reply afterwards.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.chat.ChatReplyActivity;
import com.melvodor.libnakamap.components.CustomDialog;

import java.util.HashMap;
import java.util.Map;

final class JoinConfirmListener
    implements android.view.View.OnClickListener
{
    final ReplySendClickListener owner;
    final View view;
    final CustomDialog dialog;

    JoinConfirmListener(ReplySendClickListener sendClickListener, View sendView, CustomDialog customDialog)
    {
        owner = sendClickListener;
        view = sendView;
        dialog = customDialog;
    }

    @Override
    public final void onClick(View clickedView)
    {
        StatsReporter.reportEvent("BUTTON-CHAT_EDIT_JOIN_PUBLIC_OK");
        UserInfo user = SessionManager.getCurrentUser();
        Map<String, String> params = new HashMap<>();
        // The join request carries the session token and the group's uid.
        params.put("token", user.token);
        params.put("uid", ChatReplyActivity.getGroupDetail(owner.activity).getUid());
        ChatReplyActivity.JoinCallback callback = new ChatReplyActivity.JoinCallback(owner.activity);
        // These fields are set before the request starts; ChatReplyJoinRunnable later reads view
        // and group to disable the button and send.
        callback.view = view;
        callback.group = ChatReplyActivity.getGroupDetail(owner.activity);
        callback.user = user;
        ApiClient.joinGroup(params, callback);
        // The dialog closes as soon as the request is issued, without waiting for its result.
        dialog.dismiss();
    }
}
