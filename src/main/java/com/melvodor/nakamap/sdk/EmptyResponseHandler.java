package com.melvodor.nakamap.sdk;

/**
 * For calls whose response carries no data. Errors reach the callback directly; success is posted
 * to NakamapApiHelper.handler.
 */
final class EmptyResponseHandler extends ApiClient.ApiCallback {
    
    final Nakamap.NakamapApiCallback callback;

    EmptyResponseHandler(Nakamap.NakamapApiCallback callback) {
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
        // The response object is ignored; any successful response counts as success.
        NakamapApiHelper.handler.post(new EmptyResponseRunnable(this));
    }
}
