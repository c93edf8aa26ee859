/*
 * OK button of the join-before-posting dialog. It reports a stats event and builds join parameters
 * from the current user's token and the group uid, plus any reply target. It then calls
 * ApiClient.joinGroup with a JoinGroupCallback that carries the chosen stamp and the user. The
 * dialog is closed once joinGroup returns.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.stamp.StampActivity;
import com.melvodor.libnakamap.components.CustomDialog;
import com.melvodor.libnakamap.value.GroupDetailValue;

import java.util.HashMap;
import java.util.Map;

final class StampJoinConfirmListener implements View.OnClickListener {
    final StampItemClickListener parent;
    final GroupDetailValue groupDetail;
    final String stampId;
    final String stampUrl;
    final CustomDialog dialog;

    StampJoinConfirmListener(StampItemClickListener parent, GroupDetailValue groupDetail, String stampId, String stampUrl, CustomDialog dialog) {
        this.parent = parent;
        this.groupDetail = groupDetail;
        this.stampId = stampId;
        this.stampUrl = stampUrl;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        StatsReporter.reportEvent("BUTTON-CHAT_STAMP_JOIN_PUBLIC_OK");
        UserInfo user = SessionManager.getCurrentUser();
        Map params = new HashMap();
        params.put("token", user.token);
        params.put("uid", this.groupDetail.getUid());
        // reply_to is included only when the stamp activity has a reply target; otherwise the
        // request sends just token and uid.
        if (StampActivity.getReplyTo() != null) {
            params.put("reply_to", StampActivity.getReplyTo());
        }
        // The stamp id and url travel on the join callback, so StampAfterJoinRunnable can post the
        // stamp after the join.
        StampActivity.JoinGroupCallback callback = new StampActivity.JoinGroupCallback(this.parent.activity);
        callback.stampId = this.stampId;
        callback.stampUrl = this.stampUrl;
        callback.user = user;
        ApiClient.joinGroup(params, callback);
        // Dismissed after the request is handed to joinGroup, so the stamp id and url already sit
        // on the callback before the dialog closes.
        this.dialog.dismiss();
    }
}
