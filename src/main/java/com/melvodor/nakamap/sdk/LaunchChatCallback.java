package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.os.Bundle;

final class LaunchChatCallback extends ApiClient.ApiCallback
{
    final LaunchController owner;
    final UserInfo user;

    LaunchChatCallback(final LaunchController owner, final Context context, final UserInfo user)
    {
        super(context);
        this.owner = owner;
        this.user = user;
    }

    @Override
    public final void onResponse(final Object obj)
    {
        final ApiResponses.GroupResponse res = (ApiResponses.GroupResponse) obj;
        // The detail is saved under the uid of the user who launched.
        PreferenceStore.saveGroupDetail(GroupDetailLoader.toGroupDetailValue(res.group), this.user.uid);

        final Bundle params = new Bundle();
        // Opens the chat for the returned group, using its stream host and uid.
        params.putString("path", "/chat");
        params.putString("streamHost", res.group.streamHost);
        params.putString("gid", res.group.uid);
        // The chat opens the compose screen with this text, when there is one.
        params.putString("message", this.owner.message);
        ActivityNavigation.open(params);
    }
}
