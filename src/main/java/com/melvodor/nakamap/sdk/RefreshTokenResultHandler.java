/*
 * Records when a token refresh succeeded and then tells an optional RefreshTokenCallback.
 */
package com.melvodor.nakamap.sdk;

import org.json.JSONObject;

final class RefreshTokenResultHandler implements Nakamap.NakamapApiCallback {

    final Nakamap.RefreshTokenCallback callback;

    RefreshTokenResultHandler(Nakamap.RefreshTokenCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(int resultCode, JSONObject responseJson) {
        switch (resultCode) {
            case 0:
                // update last refresh timestamp
                PreferenceStore.setValue("lastRefreshedDate", Long.valueOf(System.currentTimeMillis()));
                if (callback != null) {
                    callback.onSuccess();
                }
                break;
            // Every other result code is ignored, and the RefreshTokenCallback hears nothing of
            // it.
            default:
        }
    }
}
