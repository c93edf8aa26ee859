package com.melvodor.nakamap.sdk;

/**
 * Errors reach the callback directly. On success the response is ignored and success is posted to
 * NakamapApiHelper.handler.
 */
final class ResetResponseHandler extends ApiClient.ApiCallback {

    final Nakamap.NakamapApiCallback callback;

    ResetResponseHandler(Nakamap.NakamapApiCallback callback) {
        super(null);
        this.callback = callback;
    }

    @Override
    public final void onError(int errorCode, String message) {
        NakamapApiHelper.access$1400(callback, errorCode, message);
    }

    @Override
    public final void onError(Throwable throwable) {
        NakamapApiHelper.access$1300(callback);
    }

    @Override
    public final void onResponse(Object obj) {
        // No response data is read; any successful reply is reported as success.
        NakamapApiHelper.handler.post(new ResetResponseRunnable(this));
    }
}
