/*
 * Adapts a profile API call to a NakamapApiCallback. Errors are posted through NakamapCore, and a
 * ProfileResponse is posted to NakamapCore.handler inside a ProfileResultDispatcher.
 */
package com.melvodor.nakamap.sdk;

final class ProfileResultCallback extends ApiClient.ApiCallback {

    final Nakamap.NakamapApiCallback callback;

    ProfileResultCallback(Nakamap.NakamapApiCallback callback) {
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
        // The cast assumes a ProfileResponse; any other type throws ClassCastException here,
        // before anything is posted.
        ApiResponses.ProfileResponse profileResult = (ApiResponses.ProfileResponse) responseObj;
        NakamapCore.handler.post(new ProfileResultDispatcher(this, profileResult));
    }
}
