package com.melvodor.nakamap.sdk;

/**
 * Errors reach the callback directly. A successful status response is reported later on
 * NakamapApiHelper.handler's thread.
 */
final class StatusResponseHandler extends ApiClient.ApiCallback{

    final Nakamap.NakamapApiCallback callback;

    StatusResponseHandler(Nakamap.NakamapApiCallback callback) {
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
        final ApiResponses.StatusResponse result = (ApiResponses.StatusResponse) obj;
        // Posted so the callback runs on the handler's thread instead of the response thread.
        NakamapApiHelper.handler.post(new StatusResponseRunnable(this, result));
    }
}
