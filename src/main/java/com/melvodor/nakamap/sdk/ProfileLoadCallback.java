/*
 * Handles a profile load for ProfileActivity. The returned user is saved to the preference store
 * at once. A ProfileUiUpdateTask is then posted to the UI thread to set the add-friend container
 * and refresh the profile fragment. The group uid kept here decides whether that container is
 * forced visible.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;

public final class ProfileLoadCallback extends ApiClient.ApiCallback<ApiResponses.ProfileResponse> {
    final ProfileActivity activity;
    final String groupUid;

    public ProfileLoadCallback(final ProfileActivity activity, final Context context, final String groupUid) {
        super(context);
        this.activity = activity;
        this.groupUid = groupUid;
    }

    @Override
    public final void onResponse(final ApiResponses.ProfileResponse profileResponse) {
        PreferenceStore.saveUser(profileResponse.user);
        this.runOnUiThread(new ProfileUiUpdateTask(this, profileResponse));
    }
}
