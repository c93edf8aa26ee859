/*
 * Turns an unlock-check API call into an "unlocked" result: any response means unlocked, HTTP 404
 * means not unlocked, and other failures are reported as errors.
 */
package com.melvodor.nakamap.sdk;

import java.net.HttpURLConnection;

final class UnlockCallback extends ApiClient.ApiCallback {

    final Nakamap.NakamapApiCallback callback;

    UnlockCallback(Nakamap.NakamapApiCallback callback) {
        super(null);
        this.callback = callback;
    }

    @Override
    public final void onError(int code, String message) {
        String logMessage = "onError (" + code + "): " + message;

        // A 404 is not passed on as an error; the callback gets code 0 with {"unlocked":"0"} via
        // UnlockFailureNotifier. Any other code, such as 500, goes to postApiError.
        if (code == HttpURLConnection.HTTP_NOT_FOUND) {
            // not unlocked
            NakamapCore.handler.post(new UnlockFailureNotifier(this));
        } else {
            // other error
            NakamapCore.postApiError(callback, code, message);
        }
    }

    @Override
    public final void onError(Throwable error) {
        NakamapCore.postError(callback);
    }

    @Override
    public final void onResponse(Object unused) {
        // The response content is ignored; only its arrival matters.
        NakamapCore.handler.post(new UnlockSuccessNotifier(this));
    }
}
