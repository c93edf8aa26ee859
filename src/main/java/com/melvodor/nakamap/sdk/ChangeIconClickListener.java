/*
 * Starts changing the group icon by logging a stats event and storing the picture type, session
 * token, group uid and user uid under the CHAT_GROUP_INFO preferences. It then shows the picture
 * source dialog.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;

import com.melvodor.libnakamap.activity.chat.ChatGroupInfoActivity;
import com.melvodor.libnakamap.value.GroupDetailValue;

public final class ChangeIconClickListener implements View.OnClickListener {
    final ChatGroupInfoActivity activity;
    final UserInfo session;
    final GroupDetailValue groupDetail;

    public ChangeIconClickListener(ChatGroupInfoActivity activity, UserInfo session, GroupDetailValue groupDetail) {
        this.activity = activity;
        this.session = session;
        this.groupDetail = groupDetail;
    }

    @Override
	public final void onClick(View v) {
        StatsReporter.reportEvent("BUTTON-CHAT_GROUP_INFO_CHANGE_ICON");
        // These values are written before the dialog is shown, so they are already in the store
        // when the picture source dialog opens.
        PreferenceStore.setValue("CHAT_GROUP_INFO", "PICTURE_TYPE", Integer.valueOf(ChatGroupInfoActivity.PICTURE_TYPE_ICON));
        PreferenceStore.setValue("CHAT_GROUP_INFO", "TOKEN", session.token);
        PreferenceStore.setValue("CHAT_GROUP_INFO", "GROUP_UID", groupDetail.getUid());
        PreferenceStore.setValue("CHAT_GROUP_INFO", "USER_UID", session.uid);
        // Tagging the fragment with the dialog class's canonical name lets it be found again in
        // the activity's support fragment manager.
        PictureSourceDialog.newInstance(ResourceLookup.getResourceId("string", "lobi_update_icon"), false, false)
                .show(activity.getSupportFragmentManager(), PictureSourceDialog.class.getCanonicalName());
    }
}
