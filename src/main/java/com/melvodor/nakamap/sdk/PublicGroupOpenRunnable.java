/*
 * Runnable that handles a fetched public group. It converts the response's group to a
 * GroupDetailValue and closes the loading dialog. When the conversion gives a value, it saves that
 * value for the current user and opens the chat screen for the group.
 */
package com.melvodor.nakamap.sdk;

import android.os.Bundle;

import com.melvodor.libnakamap.activity.profile.ProfilePublicGroupsActivity;
import com.melvodor.libnakamap.value.GroupDetailValue;

public final class PublicGroupOpenRunnable implements Runnable {
    
    final ProfilePublicGroupsActivity.PublicGroupOpenCallback callback;

    final ApiResponses.GroupResponse response;

    public PublicGroupOpenRunnable(final ProfilePublicGroupsActivity.PublicGroupOpenCallback callback,
            final ApiResponses.GroupResponse response) {
        
        this.callback = callback;
        this.response = response;
    }

    @Override
    public final void run() {
        
        ChatGroup chatGroup = response.group;

        UserInfo userInfo = SessionManager.getCurrentUser();

        // グループ詳細に変換
        GroupDetailValue chatGroupValue = GroupDetailLoader.toGroupDetailValue(chatGroup);
        // The dialog is closed before the null check, so it goes away even when the group cannot
        // be converted.
        callback.loadingDialog.dismiss();

        if (chatGroupValue != null) {

            SessionManager.setCurrentUser(userInfo);
            // The detail is stored under the current user's uid.
            PreferenceStore.saveGroupDetail(chatGroupValue, userInfo.uid);

            // チャット画面を開く
            Bundle bundle = new Bundle();

            // The chat navigation bundle carries the group's uid, the Public type and the group's
            // stream host.
            bundle.putString("path", "/chat");
            bundle.putString("gid", chatGroupValue.getUid());
            bundle.putString("type", "Public");
            bundle.putString("streamHost", chatGroupValue.getStreamHost());

            ActivityNavigation.open(bundle);
        }

    }

}
