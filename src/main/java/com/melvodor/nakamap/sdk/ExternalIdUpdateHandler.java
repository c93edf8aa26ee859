/*
 * Relays an external-id update result to a NakamapApiCallback. Failures use
 * NakamapCore.postApiError or postError. A response is cast to ExternalIdUpdateResponse and
 * posted, along with this handler, as an ExternalIdUpdateRunnable.
 */
package com.melvodor.nakamap.sdk;

/**
 * Errors go to the callback at once. A successful response is passed on afterwards through
 * NakamapCore.handler.
 */
final class ExternalIdUpdateHandler extends ApiClient.ApiCallback {

    final Nakamap.NakamapApiCallback callback;

    ExternalIdUpdateHandler(Nakamap.NakamapApiCallback callback) {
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
        // A response of any other type fails this cast, so no runnable is posted for it.
        final ApiResponses.ExternalIdUpdateResponse result = (ApiResponses.ExternalIdUpdateResponse) response;
        NakamapCore.handler.post(new ExternalIdUpdateRunnable(this, result));
    }
}
