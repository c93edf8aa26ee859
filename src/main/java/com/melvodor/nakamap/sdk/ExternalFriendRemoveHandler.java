package com.melvodor.nakamap.sdk;

/**
 * Errors reach the callback directly. On success the response is ignored and success is posted to
 * NakamapCore.handler.
 */
final class ExternalFriendRemoveHandler extends ApiClient.ApiCallback {

    final Nakamap.NakamapApiCallback callback;

    ExternalFriendRemoveHandler(Nakamap.NakamapApiCallback callback) {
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
        // No response data is read; any successful reply is reported as success.
        NakamapCore.handler.post(new ExternalFriendRemoveRunnable(this));
    }
}
