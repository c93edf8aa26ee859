/*
 * Uploads app data in two requests: first it fetches a nonce for the current token, then it posts
 * the data with that nonce. Both requests run while holding NakamapCore.lock, so they do not
 * overlap other work that locks it, such as SubmitScoreTask. Failures are reported through
 * NakamapCore's post helpers, and success through a SendDataSuccessNotifier posted on
 * NakamapCore.handler.
 */
package com.melvodor.nakamap.sdk;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class SendDataTask implements Runnable {

    final JSONObject data;
    final Nakamap.NakamapApiCallback callback;

    SendDataTask(JSONObject data, Nakamap.NakamapApiCallback callback) {
        this.data = data;
        this.callback = callback;
    }

    @Override
    public final void run() {
        synchronized (NakamapCore.lock) {
            String dataStr;
            if (data != null) {
                dataStr = data.toString();
            } else {
                // A null payload is sent as the empty object "{}".
                dataStr = "{}";
            }

            Map<String, String> nonceParams = new HashMap<String, String>();
            nonceParams.put("token", NakamapCore.getToken());

            String nonce;
            try {
                nonce = NakamapApi.getNonce(nonceParams).nonce;
            } catch (NakamapApi.ApiException e) {
                int code = e.getErrorCode();
                e.printStackTrace();
                // Any nonzero code, negatives included, is reported as an API error with its
                // detail message; only 0 becomes a generic error. Either way, the data request is
                // never made.
                if (code != 0) {
                    NakamapCore.postApiError(callback, code, e.getDetailMessage());
                } else {
                    NakamapCore.postError(callback);
                }
                return;
            }

            // A nonce response without a nonce is reported as a generic error, and nothing is
            // posted.
            if (nonce == null) {
                NakamapCore.postError(callback);
                return;
            }

            // The token is read again here rather than reused from the nonce request.
            String token = NakamapCore.getToken();
            String version = NakamapCore.getVersion();
            Map<String, String> params = new HashMap<String, String>();
            params.put("token", token);
            params.put("data", dataStr);
            params.put("nonce", nonce);
            params.put("hash", "dummy_hash");
            params.put("version", version);

            try {
                NakamapApi.postAppData(params);
            } catch (NakamapApi.ApiException e) {
                // Here only codes above 0 become API errors; 0 or a negative code is reported as a
                // generic error.
                if (e.getErrorCode() > 0) {
                    NakamapCore.postApiError(callback, e.getErrorCode(), e.getDetailMessage());
                } else {
                    NakamapCore.postError(callback);
                }
                return;
            }

            // success
            NakamapCore.handler.post(new SendDataSuccessNotifier(this));
        }
    }
}
