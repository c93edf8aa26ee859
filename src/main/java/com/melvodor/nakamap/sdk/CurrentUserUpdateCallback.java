/*
 * API callback that replaces the session's current user with a freshly fetched profile. onResponse
 * casts the result to a profile response and copies its user into a builder. It then takes the
 * token from the user given at construction and stores the built user through SessionManager.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.nakamap.sdk.activity.NakamapActivity;

public final class CurrentUserUpdateCallback extends ApiClient.ApiCallback
{
    final NakamapActivity activity;
    final UserInfo user;

    public CurrentUserUpdateCallback(final NakamapActivity activity, final UserInfo user) {
        super(null);
        this.activity = activity;
        this.user = user;
    }

    @Override
    public final void onResponse(Object obj)
    {
        final ApiResponses.ProfileResponse res = (ApiResponses.ProfileResponse) obj;

        // the fresh profile keeps the token of the existing one
        final UserInfo.Builder builder = new UserInfo.Builder(res.user);
        builder.token = user.token;
        SessionManager.setCurrentUser(builder.build());
    }
}
