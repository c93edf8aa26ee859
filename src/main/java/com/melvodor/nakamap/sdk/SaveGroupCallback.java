/*
 * Finishes a group edit once the update request has a response. It builds a copy of the cached
 * group detail with the new name and description and stores that copy for the signed-in user. It
 * then lets the base callback handle the response and refreshes the group info screen on the UI
 * thread. The detail and both texts are fixed at construction, so one instance serves one save.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.widget.TextView;

import com.melvodor.libnakamap.activity.chat.ChatGroupInfoActivity;
import com.melvodor.libnakamap.components.ActionBar;
import com.melvodor.libnakamap.value.GroupDetailValue;

/**
 * Stores the saved name and description, then shows them (the previews are the labels that
 * setGroupInfo fills) and leaves edit mode, so that the edit button ends as EDIT.
 */
public final class SaveGroupCallback extends ApiClient.ApiCallback<ApiResponses.GroupUpdateResponse> {
    final ChatGroupInfoActivity activity;
    final GroupDetailValue groupDetail;
    final String name;
    final String description;

    public SaveGroupCallback(ChatGroupInfoActivity activity, Context context, GroupDetailValue groupDetail,
            LoadingDialog dialog, String name, TextView namePreview, String description, TextView descPreview) {
        super(context);
        this.activity = activity;
        this.groupDetail = groupDetail;
        this.name = name;
        this.description = description;
    }

    @Override
    public final void onResponse(ApiResponses.GroupUpdateResponse response) {
        // The Builder starts from the old detail, so only name and description differ in the
        // stored copy.
        GroupDetailValue.Builder builder = new GroupDetailValue.Builder(groupDetail);
        builder.name = name;
        builder.description = description;
        final GroupDetailValue updated = builder.build();
        // Stored under the current user's uid, so activity.currentUser must be set when the
        // response arrives.
        PreferenceStore.saveGroupDetail(updated, activity.currentUser.uid);
        super.onResponse(response);
        // All view changes are posted to the UI thread together, so the title, the info labels and
        // the mode switch change in one pass.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((ActionBar.BackableContent) activity.actionBar.getContent()).setText(name);
                activity.setGroupInfo(updated, activity.currentUser);
                ChatGroupInfoActivity.exitEditMode(activity);
            }
        });
    }
}
