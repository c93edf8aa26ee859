package com.melvodor.nakamap.sdk;

/**
 * Errors reach the callback directly. On success the response body is ignored and success is
 * posted to NakamapCore.handler.
 */
final class ExternalGroupPartHandler extends ApiClient.ApiCallback {

    final Nakamap.NakamapApiCallback callback;

    ExternalGroupPartHandler(Nakamap.NakamapApiCallback callback) {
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
        // Any successful reply counts as success; its contents are not read.
        NakamapCore.handler.post(new ExternalGroupPartRunnable(this));
    }
    
}
