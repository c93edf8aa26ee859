/*
 * OK handler of the report dialog. It closes the dialog, then sends the user's token, the group
 * uid and the typed reason to ApiClient.reportGroup, with the result going to the accuse
 * listener's shared callback.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.components.CustomDialog;

import java.util.HashMap;
import java.util.Map;

final class SubmitAccuseClickListener implements View.OnClickListener {
    final AccuseAbuseClickListener owner;
    final CustomDialog dialog;
    final CustomDialog.EditTextContent content;

    SubmitAccuseClickListener(AccuseAbuseClickListener owner,
                                     CustomDialog dialog, CustomDialog.EditTextContent content) {
        this.owner = owner;
        this.dialog = dialog;
        this.content = content;
    }

    @Override
	public final void onClick(View v) {
        dialog.dismiss();
        Map<String, String> params = new HashMap<>();
        params.put("token", owner.activity.currentUser.token);
        params.put("group", owner.groupDetail.getUid());
        // The reason is sent exactly as typed; an empty field sends an empty reason.
        params.put("reason", content.getText().toString());
        ApiClient.reportGroup(params, owner.reportCallback);
    }
}
