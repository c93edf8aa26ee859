package com.melvodor.nakamap.sdk;

/**
 * For calls whose response carries no data. Errors reach the callback directly; success is posted
 * to NakamapCore.handler.
 */
final class ExternalGroupDeleteHandler extends ApiClient.ApiCallback {
    
    final Nakamap.NakamapApiCallback callback;

    ExternalGroupDeleteHandler(Nakamap.NakamapApiCallback callback) {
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
        // The response object is ignored; any successful response counts as success.
        NakamapCore.handler.post(new ExternalGroupDeleteRunnable(this));
    }
}
