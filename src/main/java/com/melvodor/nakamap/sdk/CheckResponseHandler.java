package com.melvodor.nakamap.sdk;

/**
 * Errors go to the callback immediately. A successful check response is delivered later via
 * NakamapCore.handler.
 */
final class CheckResponseHandler extends ApiClient.ApiCallback {
    
    final Nakamap.NakamapApiCallback callback;

    CheckResponseHandler(Nakamap.NakamapApiCallback callback) {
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
        final ApiResponses.CheckResponse result = (ApiResponses.CheckResponse) obj;
        // Posted so the callback runs on the handler's thread, not the one delivering the
        // response.
        NakamapCore.handler.post(new CheckResponseRunnable(this, result));
    }
}
