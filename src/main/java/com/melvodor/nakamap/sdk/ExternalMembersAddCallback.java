package com.melvodor.nakamap.sdk;

/**
 * Passes API errors through NakamapCore, and hands an ExternalMembersAddResponse to the handler for
 * delivery.
 */
final class ExternalMembersAddCallback extends ApiClient.ApiCallback {

    final Nakamap.NakamapApiCallback callback;

    ExternalMembersAddCallback(Nakamap.NakamapApiCallback callback) {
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
    public final void onResponse(Object response) {
        // The cast assumes this call always answers with an ExternalMembersAddResponse.
        ApiResponses.ExternalMembersAddResponse result = (ApiResponses.ExternalMembersAddResponse) response;
        NakamapCore.handler.post(new ExternalMembersAddDispatcher(this, result));
    }
}
