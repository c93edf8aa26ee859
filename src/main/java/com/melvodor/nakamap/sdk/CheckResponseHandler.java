package com.melvodor.nakamap.sdk;

/**
 * Errors go to the callback immediately. A successful check response is delivered later via
 * NakamapApiHelper.handler.
 */
final class CheckResponseHandler extends ApiClient.ApiCallback {
    
    final Nakamap.NakamapApiCallback callback;

    CheckResponseHandler(Nakamap.NakamapApiCallback callback) {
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
        final ApiResponses.CheckResponse result = (ApiResponses.CheckResponse) obj;
        // Posted so the callback runs on the handler's thread, not the one delivering the
        // response.
        NakamapApiHelper.handler.post(new CheckResponseRunnable(this, result));
    }
}
