/*
 * Confirm button of the report dialog. It closes the dialog, hides the row's action icon and sends
 * a report on the message's author with the typed reason.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.components.CustomDialog;

import java.util.HashMap;
import java.util.Map;

final class ReportConfirmListener implements View.OnClickListener {
    final ReportClickListener listener;
    final CustomDialog dialog;
    final ChatListItems.ChatItem item;
    final View view;
    final CustomDialog.EditTextContent editTextContent;

    ReportConfirmListener(ReportClickListener listener, CustomDialog customDialog, ChatListItems.ChatItem chatItem, View view, CustomDialog.EditTextContent editTextContent) {
        this.listener = listener;
        this.dialog = customDialog;
        this.item = chatItem;
        this.view = view;
        this.editTextContent = editTextContent;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.dialog.dismiss();
        this.item.actionIconShown = false;
        this.view.setVisibility(View.GONE);
        UserInfo userInfo = SessionManager.getCurrentUser();
        // The request sends the current user's token, the author's uid as user and the dialog text
        // as reason.
        Map<String, String> params = new HashMap<>();
        params.put("token", userInfo.token);
        params.put("user", this.item.message.user.uid);
        params.put("reason", this.editTextContent.getText().toString());
        ApiClient.reportUser(params, this.listener.reportCallback);
    }
}
