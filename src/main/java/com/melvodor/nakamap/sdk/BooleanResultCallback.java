/*
 * Adapts an API call whose response is a BooleanResultResponse to a NakamapApiCallback. Errors go
 * to NakamapCore's post helpers, and a response is handed to BooleanResultDispatcher on
 * NakamapCore.handler.
 */
package com.melvodor.nakamap.sdk;

final class BooleanResultCallback extends ApiClient.ApiCallback {

    final Nakamap.NakamapApiCallback callback;

    BooleanResultCallback(Nakamap.NakamapApiCallback callback) {
        super(null);
        this.callback = callback;
    }

    @Override
    public final void onError(int code, String message) {
        NakamapCore.postApiError(callback, code, message);
    }

    @Override
    public final void onError(Throwable error) {
        // The Throwable is not passed on; the caller only learns that a non-API error happened.
        NakamapCore.postError(callback);
    }

    @Override
    public final void onResponse(Object response) {
        ApiResponses.BooleanResultResponse result = (ApiResponses.BooleanResultResponse) response;
        NakamapCore.handler.post(new BooleanResultDispatcher(this, result));
    }
}
