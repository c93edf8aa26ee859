/*
 * Links a member-page API call to its ChatMemberLoader. Errors pass straight to the loader's
 * callback. A response first replaces loader.members under loader.lock and is then forwarded.
 */
package com.melvodor.nakamap.sdk;

final class MemberPageCallback extends ApiClient.ApiCallback<ApiResponses.GroupResponse>
{
    final ChatMemberLoader loader;

    MemberPageCallback(ChatMemberLoader loader)
    {
        super(null);
        this.loader = loader;
    }

    @Override
    public final void onError(int code, String message)
    {
        loader.callback.onError(code, message);
    }

    @Override
    public final void onError(Throwable throwable)
    {
        loader.callback.onError(throwable);
    }

    @Override
    public final void onResponse(ApiResponses.GroupResponse response)
    {
        synchronized (loader.lock)
        {
            loader.members = response.group.members;
        }
        // The forward happens after the lock is released, so the callback never runs while holding
        // loader.lock.
        loader.callback.onResponse(response);
    }
}
