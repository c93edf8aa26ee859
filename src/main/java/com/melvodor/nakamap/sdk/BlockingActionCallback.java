package com.melvodor.nakamap.sdk;

/**
 * Adapter whose response content is not used. Any response is reported through
 * BlockingActionNotifier on the handler.
 */
final class BlockingActionCallback extends ApiClient.ApiCallback {

    final Nakamap.NakamapApiCallback callback;

    BlockingActionCallback(Nakamap.NakamapApiCallback callback) {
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
    public final void onResponse(Object result) {
        NakamapCore.handler.post(new BlockingActionNotifier(this));
    }
}
