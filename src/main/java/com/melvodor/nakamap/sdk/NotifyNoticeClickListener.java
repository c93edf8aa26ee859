/*
 * A click shows a loading dialog and sends a notifyNoticeGroup request carrying the user's token
 * and the group's uid. The dialog is handed to an anonymous callback. On a response, the callback
 * runs the base response handling and then posts a toast to the activity's UI thread.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.melvodor.libnakamap.activity.chat.ChatGroupInfoActivity;
import com.melvodor.libnakamap.value.GroupDetailValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the notice groups the user is in about this public group, then says so.
 */
public final class NotifyNoticeClickListener implements View.OnClickListener {
    final ChatGroupInfoActivity activity;
    final Context context;
    final GroupDetailValue groupDetail;

    public NotifyNoticeClickListener(ChatGroupInfoActivity activity, Context context, GroupDetailValue groupDetail) {
        this.activity = activity;
        this.context = context;
        this.groupDetail = groupDetail;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is shown before the request starts and goes to the callback through
        // setProgress; nothing in this method dismisses it.
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.setMessage(activity.getString(ResourceLookup.getResourceId("string", "lobi_loading_loading")));
        dialog.show();
        Map<String, String> params = new HashMap<String, String>();
        // The activity's currentUser has to be set, because a null user throws a
        // NullPointerException here before any request is made.
        params.put("token", activity.currentUser.token);
        params.put("uid", groupDetail.getUid());
        ApiClient.ApiCallback<ApiResponses.GenericResponse> callback = new ApiClient.ApiCallback<ApiResponses.GenericResponse>(context) {
            @Override
            public void onResponse(ApiResponses.GenericResponse response) {
                // The base handling runs first, and only then is the toast queued.
                super.onResponse(response);
                // Both the toast and the runnable use the activity, not the context passed in.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, ResourceLookup.getResourceId("string", "lobi_notified_to_notice_group"),
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        };
        // The dialog is attached before the request is issued, so the callback already holds it
        // when the call starts.
        callback.setProgress(dialog);
        ApiClient.notifyNoticeGroup(params, callback);
    }
}
