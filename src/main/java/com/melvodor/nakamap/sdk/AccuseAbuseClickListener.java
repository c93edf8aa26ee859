/*
 * Opens a dialog where the user types a reason for reporting a chat group, and sends that report
 * to the server. A click logs a stats event and builds the dialog. Its cancel button is wired to
 * DismissDialogClickListener and its OK button to SubmitAccuseClickListener, which reads the typed
 * text and calls ApiClient.reportGroup with the shared reportCallback.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.chat.ChatGroupInfoActivity;
import com.melvodor.libnakamap.components.CustomDialog;
import com.melvodor.libnakamap.value.GroupDetailValue;

public final class AccuseAbuseClickListener implements View.OnClickListener {
    final ChatGroupInfoActivity activity;
    final GroupDetailValue groupDetail;
    /**
     * Created once in the constructor, so every report sent from this button's dialogs comes back
     * through the same AccuseResponseCallback.
     */
    final ApiClient.ApiCallback<ApiResponses.ReportResponse> reportCallback;

    public AccuseAbuseClickListener(ChatGroupInfoActivity activity, GroupDetailValue groupDetail) {
        this.activity = activity;
        this.groupDetail = groupDetail;
        reportCallback = new AccuseResponseCallback(this, this.activity);
    }

    @Override
	public final void onClick(View v) {
        StatsReporter.reportEvent("BUTTON-CHAT_GROUP_INFO_ACCUSE_ABUSE");
        CustomDialog.EditTextContent content;
        CustomDialog dialog;

        content = new CustomDialog.EditTextContent(activity,
                activity.getString(ResourceLookup.getResourceId("string", "lobi_please_enter_your_reason_of_accusing")));
        dialog = new CustomDialog(activity, content);
        dialog.setMessage(activity.getString(ResourceLookup.getResourceId("string", "lobi_please_enter_your_reason_of_accusing")));
        dialog.setNegativeButton(activity.getString(android.R.string.cancel),
                new DismissDialogClickListener(this, dialog));
        dialog.setPositiveButton(activity.getString(android.R.string.ok),
                new SubmitAccuseClickListener(this, dialog, content));
        dialog.show();
	}
}
