package com.melvodor.nakamap.sdk;

/**
 * Adapter whose response content is not used. Any response is reported through
 * ExternalFriendsAddNotifier on the handler.
 */
final class ExternalFriendsAddCallback extends ApiClient.ApiCallback {

    final Nakamap.NakamapApiCallback callback;

    ExternalFriendsAddCallback(Nakamap.NakamapApiCallback callback) {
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
        NakamapCore.handler.post(new ExternalFriendsAddNotifier(this));
    }
}
