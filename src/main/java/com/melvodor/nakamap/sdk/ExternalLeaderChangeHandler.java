/*
 * Routes the outcome of a leader-change call to a NakamapApiCallback. Both error overloads use
 * NakamapCore's posting helpers. A reply is treated as a StatusResponse and handed to
 * ExternalLeaderChangeRunnable through NakamapCore.handler.
 */
package com.melvodor.nakamap.sdk;

/**
 * Errors reach the callback directly. A successful status response is reported later on
 * NakamapCore.handler's thread.
 */
final class ExternalLeaderChangeHandler extends ApiClient.ApiCallback{

    final Nakamap.NakamapApiCallback callback;

    ExternalLeaderChangeHandler(Nakamap.NakamapApiCallback callback) {
        super(null);
        this.callback = callback;
    }

    @Override
    public final void onError(int errorCode, String message) {
        NakamapCore.postApiError(callback, errorCode, message);
    }

    @Override
    public final void onError(Throwable throwable) {
        NakamapCore.postError(callback);
    }

    @Override
    public final void onResponse(Object response) {
        // Unlike the join and kick handlers, this one expects the generic StatusResponse. Any
        // other type fails the cast before posting.
        final ApiResponses.StatusResponse result = (ApiResponses.StatusResponse) response;
        NakamapCore.handler.post(new ExternalLeaderChangeRunnable(this, result));
    }
}
