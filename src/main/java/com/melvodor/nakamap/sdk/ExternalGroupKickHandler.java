/*
 * Bridges ApiClient.ApiCallback to a NakamapApiCallback for a kick call. Error codes and messages,
 * or a thrown error, go through NakamapCore's posting helpers. A typed response travels with this
 * handler to ExternalGroupKickRunnable on NakamapCore.handler.
 */
package com.melvodor.nakamap.sdk;

/**
 * Errors go straight to the callback. A successful response is passed on later through
 * NakamapCore.handler.
 */
final class ExternalGroupKickHandler extends ApiClient.ApiCallback {

    final Nakamap.NakamapApiCallback callback;

    ExternalGroupKickHandler(Nakamap.NakamapApiCallback callback) {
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
        // The cast requires an ExternalGroupKickResponse. It fails before posting if ApiClient
        // supplies anything else.
        final ApiResponses.ExternalGroupKickResponse result = (ApiResponses.ExternalGroupKickResponse) response;
        NakamapCore.handler.post(new ExternalGroupKickRunnable(this, result));
    }
}
