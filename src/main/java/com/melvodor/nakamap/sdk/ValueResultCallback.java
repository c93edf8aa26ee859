/*
 * Adapts an API call returning a ValueResponse. Errors go through NakamapCore's post helpers, and
 * a response is posted to NakamapCore.handler inside a ValueResultDispatcher.
 */
package com.melvodor.nakamap.sdk;

final class ValueResultCallback extends ApiClient.ApiCallback {

    final Nakamap.NakamapApiCallback callback;

    ValueResultCallback(Nakamap.NakamapApiCallback callback) {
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
    public final void onResponse(Object responseObj) {
        // The cast assumes a ValueResponse; any other type throws ClassCastException here, before
        // anything is posted.
        ApiResponses.ValueResponse result = (ApiResponses.ValueResponse) responseObj;
        NakamapCore.handler.post(new ValueResultDispatcher(this, result));
    }
}
