package com.melvodor.nakamap.sdk;

import com.melvodor.nakamap.sdk.activity.NakamapActivity;

public final class GroupUpdateCallback extends ApiClient.ApiCallback
{
    final NakamapActivity activity;
    final UserProfile group;

    public GroupUpdateCallback(final NakamapActivity activity, final UserProfile group) {
        // No context is passed to the base callback.
        super(null);
        this.activity = activity;
        this.group = group;
    }

    @Override
    public final void onResponse(Object obj)
    {
        final ApiResponses.UserProfileResponse res = (ApiResponses.UserProfileResponse) obj;

        // the fresh profile keeps the token of the existing one
        final UserProfile.Builder builder = new UserProfile.Builder(res.user);
        builder.token = group.token;
        // The rebuilt profile becomes the current user, with the server's fields and the old
        // token.
        CurrentUser.setUser(builder.build());
    }
}
