/*
 * Starts a user report. A click opens a dialog with a text field for the reason, headed by the
 * same prompt. The confirm button gets ReportConfirmListener with the field content, and the
 * cancel button gets ReportCancelListener. Both receive the row item and the clicked view. The one
 * ReportCallback made in the constructor serves every report from this listener.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.components.CustomDialog;

final class ReportClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    final ApiClient.ApiCallback<ApiResponses.ReportResponse> reportCallback;

    ReportClickListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
        this.reportCallback = new ReportCallback(this, adapter.context);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // The tag must hold the row's ChatItem.
        ChatListItems.ChatItem item = (ChatListItems.ChatItem) v.getTag();
        CustomDialog.EditTextContent content = new CustomDialog.EditTextContent(this.adapter.context, this.adapter.context.getString(ResourceLookup.getResourceId("string", "lobi_please_enter_your_reason_of_accusing")));
        CustomDialog dialog = new CustomDialog(this.adapter.context, content);
        dialog.setHeading(this.adapter.context.getString(ResourceLookup.getResourceId("string", "lobi_please_enter_your_reason_of_accusing")));
        dialog.setPositiveButton(this.adapter.context.getString(ResourceLookup.getResourceId("string", "lobi_ok")), new ReportConfirmListener(this, dialog, item, v, content));
        dialog.setNegativeButton(this.adapter.context.getString(ResourceLookup.getResourceId("string", "lobi_cancel")), new ReportCancelListener(this, dialog, item, v));
        dialog.show();
    }
}
