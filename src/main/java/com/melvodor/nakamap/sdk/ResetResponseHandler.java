package com.melvodor.nakamap.sdk;

/**
 * Errors reach the callback directly. On success the response is ignored and success is posted to
 * NakamapCore.handler.
 */
final class ResetResponseHandler extends ApiClient.ApiCallback {

    final Nakamap.NakamapApiCallback callback;

    ResetResponseHandler(Nakamap.NakamapApiCallback callback) {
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
    public final void onResponse(Object obj) {
        // No response data is read; any successful reply is reported as success.
        NakamapCore.handler.post(new ResetResponseRunnable(this));
    }
}
