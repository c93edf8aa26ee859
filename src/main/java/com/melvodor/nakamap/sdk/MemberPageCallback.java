package com.melvodor.nakamap.sdk;

/**
 * Passes group-info results and errors on to the loader's callback.
 */
final class MemberPageCallback extends ApiClient.ApiCallback
{
    final ChatMemberLoader outer;

    MemberPageCallback(ChatMemberLoader chatMemberLoader)
    {
        super(null);
        outer = chatMemberLoader;
    }

    @Override
    public final void onError(int code, String message)
    {
        outer.callback.onError(code, message);
    }

    @Override
    public final void onError(Throwable throwable)
    {
        outer.callback.onError(throwable);
    }

    @Override
    public final void onResponse(Object result)
    {
        ApiResponses.GroupResponse response = (ApiResponses.GroupResponse)result;
        // The member list is replaced under the loader's lock. The callback runs only after the
        // lock is released.
        synchronized (outer.lock)
        {
            outer.members = response.group.members;
        }
        outer.callback.onResponse(response);
    }
}
