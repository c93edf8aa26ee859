/*
 * Adapts an API call whose response body is not read. Errors go to NakamapCore's post helpers, and
 * any response posts an ExternalGroupCreateNotifier on NakamapCore.handler.
 */
package com.melvodor.nakamap.sdk;

final class ExternalGroupCreateCallback extends ApiClient.ApiCallback {

    final Nakamap.NakamapApiCallback callback;

    ExternalGroupCreateCallback(Nakamap.NakamapApiCallback callback) {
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
        NakamapCore.handler.post(new ExternalGroupCreateNotifier(this));
    }
}
