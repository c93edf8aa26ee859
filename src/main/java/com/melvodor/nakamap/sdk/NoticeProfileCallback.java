/*
 * Handles the profile reply for a notice row. The base callback sees the response first. The
 * profile screen is then started with the user given to the constructor and the user returned by
 * the server.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;

import com.melvodor.libnakamap.activity.profile.ProfileActivity;

final class NoticeProfileCallback extends ApiClient.ApiCallback {
    final NoticePopup.NoticeRow owner;
    final UserInfo user;

    NoticeProfileCallback(final NoticePopup.NoticeRow owner, final Context context, final UserInfo user) {
        super(context);
        this.owner = owner;
        this.user = user;
    }

    @Override
    public final void onResponse(final Object o) {
        final ApiResponses.ProfileResponse profileResponse = (ApiResponses.ProfileResponse)o;
        super.onResponse(profileResponse);
        ProfileActivity.startProfile(this.user, profileResponse.user);
    }
}
