/*
 * API callback for a loaded profile: it passes the user to the activity, syncs the install id if
 * one is stored, and finishes the activity.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;

import com.melvodor.nakamap.sdk.activity.NakamapActivity;

public final class ProfileCallback extends ApiClient.ApiCallback
{
    final NakamapActivity activity;

    public ProfileCallback(final NakamapActivity activity, Context context)
    {
        super(context);

        this.activity = activity;
    }

    @Override
    public final void onResponse(final Object response)
    {
        final ApiResponses.ProfileResponse profile = (ApiResponses.ProfileResponse) response;

        NakamapActivity.onProfileLoaded(this.activity, profile.user);
        if (InstallIdUtil.hasInstallId()) {
            InstallIdSync.sync();
        }

        // Finishing comes after the profile is handed on, so the activity closes on every
        // successful response.
        this.activity.finish();
    }
}
