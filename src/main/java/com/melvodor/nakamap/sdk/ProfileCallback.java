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
    public final void onResponse(final Object obj)
    {
        final ApiResponses.ProfileResponse res = (ApiResponses.ProfileResponse) obj;

        final String myuid = res.user.uid;
        final String message = "myuid:: " + myuid;

        // The loaded user goes to the activity first, and the sync runs only when an install id
        // already exists.
        NakamapActivity.onProfileLoaded(this.activity, res.user);
        if (InstallIdUtil.hasInstallId()) {
            InstallIdSync.sync();
        }

        // The activity closes once the profile has been handled.
        this.activity.finish();
    }
}
