package com.melvodor.nakamap.sdk;

/**
 * Adapter whose response content is not used. Any response is reported as success through
 * ExternalGroupUpdateNotifier on the handler.
 */
final class ExternalGroupUpdateCallback extends ApiClient.ApiCallback {

    final Nakamap.NakamapApiCallback callback;

    ExternalGroupUpdateCallback(Nakamap.NakamapApiCallback callback) {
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
        NakamapCore.handler.post(new ExternalGroupUpdateNotifier(this));
    }
}
