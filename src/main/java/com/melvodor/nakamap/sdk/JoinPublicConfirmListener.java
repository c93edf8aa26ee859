/*
 * Confirm button of the join-public-group dialog. It records a stats event, sends a join request
 * for the group and closes the prompt. A ReplyResponseHandler built with the reply target, group
 * and keyboard flag receives the answer. Before the request goes out, the handler is given the
 * current user, the adapter and the loading dialog as its progress.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.components.CustomDialog;
import com.melvodor.libnakamap.value.GroupDetailValue;

import java.util.HashMap;
import java.util.Map;

final class JoinPublicConfirmListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    final GroupDetailValue group;
    final boolean showKeyboard;
    final LoadingDialog loadingDialog;
    final String replyTo;
    final CustomDialog dialog;

    JoinPublicConfirmListener(ChatMessageAdapter adapter, GroupDetailValue group, String replyTo, boolean showKeyboard, LoadingDialog loadingDialog, CustomDialog dialog) {
        this.adapter = adapter;
        this.group = group;
        this.replyTo = replyTo;
        this.showKeyboard = showKeyboard;
        this.loadingDialog = loadingDialog;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        StatsReporter.reportEvent("BUTTON-CHAT_EDIT_JOIN_PUBLIC_OK");
        UserInfo userInfo = SessionManager.getCurrentUser();
        Map<String, String> params = new HashMap<>();
        params.put("token", userInfo.token);
        params.put("uid", this.group.getUid());
        ChatMessageAdapter.ReplyResponseHandler callback = new ChatMessageAdapter.ReplyResponseHandler(this.adapter.context, this.replyTo, this.group, this.showKeyboard);
        // These fields are set before joinGroup so the handler already has them when the response
        // arrives.
        callback.userInfo = userInfo;
        callback.adapter = this.adapter;
        callback.setProgress(this.loadingDialog);
        ApiClient.joinGroup(params, callback);
        this.dialog.dismiss();
    }
}
