package com.melvodor.nakamap.sdk;

/**
 * Passes API errors through NakamapCore, and hands a BooleanStatusResponse to the handler for
 * delivery.
 */
final class BooleanStatusCallback extends ApiClient.ApiCallback {

    final Nakamap.NakamapApiCallback callback;

    BooleanStatusCallback(Nakamap.NakamapApiCallback callback) {
        super(null);
        this.callback = callback;
    }

    @Override
    public final void onError(int code, String message) {
        NakamapCore.postApiError(callback, code, message);
    }

    @Override
    public final void onError(Throwable error) {
        NakamapCore.postError(callback);
    }

    @Override
    public final void onResponse(Object response) {
        // The cast assumes this call always answers with a BooleanStatusResponse.
        ApiResponses.BooleanStatusResponse result = (ApiResponses.BooleanStatusResponse) response;
        NakamapCore.handler.post(new BooleanStatusDispatcher(this, result));
    }
}
