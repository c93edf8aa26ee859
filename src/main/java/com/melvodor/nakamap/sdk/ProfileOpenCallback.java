package com.melvodor.nakamap.sdk;

import android.content.Context;

import com.melvodor.libnakamap.activity.chat.ChatReferLayout;
import com.melvodor.libnakamap.activity.profile.ProfileActivity;

/**
 * Opens the profile screen for the given user when the profile request answers. Errors fall
 * through to the base callback.
 */
public final class ProfileOpenCallback extends ApiClient.ApiCallback
{
    final ChatReferLayout layout;
    final UserInfo user;

    public ProfileOpenCallback(ChatReferLayout chatReferLayout, Context context, UserInfo userProfile)
    {
        super(context);
        layout = chatReferLayout;
        user = userProfile;
    }

    @Override
    public final void onResponse(Object result)
    {
        ApiResponses.ProfileResponse response = (ApiResponses.ProfileResponse)result;
        ProfileActivity.startProfile(user, response.user);
    }
}
