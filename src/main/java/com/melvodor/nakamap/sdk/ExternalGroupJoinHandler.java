/*
 * Adapts ApiClient.ApiCallback for a group-join call. Both error overloads pass the caller's
 * callback to NakamapCore's error posters. A response is cast and posted to NakamapCore.handler
 * inside an ExternalGroupJoinRunnable.
 */
package com.melvodor.nakamap.sdk;

/**
 * Errors go to the callback immediately. A successful response is delivered later via
 * NakamapCore.handler.
 */
final class ExternalGroupJoinHandler extends ApiClient.ApiCallback {
    
    final Nakamap.NakamapApiCallback callback;

    ExternalGroupJoinHandler(Nakamap.NakamapApiCallback callback) {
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
        // The response must be an ExternalGroupJoinResponse. Any other type fails this cast before
        // anything is posted.
        final ApiResponses.ExternalGroupJoinResponse result = (ApiResponses.ExternalGroupJoinResponse) response;
        NakamapCore.handler.post(new ExternalGroupJoinRunnable(this, result));
    }
}
