/*
 * On a successful profile lookup, opens the profile screen for the returned user as seen by the
 * current user stored at construction. Errors go to the base callback's handling.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;

import com.melvodor.libnakamap.activity.chat.ChatReferLayout;
import com.melvodor.libnakamap.activity.profile.ProfileActivity;

public final class ProfileOpenCallback extends ApiClient.ApiCallback
{
    final ChatReferLayout layout;
    final UserInfo currentUser;

    public ProfileOpenCallback(ChatReferLayout chatReferLayout, Context context, UserInfo currentUser)
    {
        super(context);
        layout = chatReferLayout;
        this.currentUser = currentUser;
    }

    @Override
    public final void onResponse(Object result)
    {
        ApiResponses.ProfileResponse response = (ApiResponses.ProfileResponse)result;
        ProfileActivity.startProfile(currentUser, response.user);
    }
}
