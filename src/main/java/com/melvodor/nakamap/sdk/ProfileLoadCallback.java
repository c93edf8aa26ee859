package com.melvodor.nakamap.sdk;

import android.content.Context;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;

/**
 * Caches the loaded user, then updates the profile screen.
 */
public final class ProfileLoadCallback extends ApiClient.ApiCallback {
    final ProfileActivity activity;
    final String uid;

    public ProfileLoadCallback(final ProfileActivity activity, final Context context, final String uid) {
        super(context);
        this.activity = activity;
        this.uid = uid;
    }

    @Override
    public final void onResponse(final Object o) {
        final ApiResponses.ProfileResponse profileResponse = (ApiResponses.ProfileResponse)o;
        // Saved on the callback's thread; only the view work is posted to the UI thread.
        PreferenceStore.saveUser(profileResponse.user);
        this.runOnUiThread(new ProfileUiUpdateTask(this, profileResponse));
    }
}
