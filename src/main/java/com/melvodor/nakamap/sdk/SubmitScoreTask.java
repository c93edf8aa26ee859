/*
 * Submits a score to a ranking in two requests while holding NakamapCore.lock: first it fetches a
 * nonce for the current token, then it posts the score with that nonce. Each API failure is first
 * passed to NakamapCore.handleErrorCode with the retryable flag and token, then reported to the
 * callback. Success posts a SubmitScoreSuccessNotifier on NakamapCore.handler.
 */
package com.melvodor.nakamap.sdk;

import java.util.HashMap;
import java.util.Map;

final class SubmitScoreTask implements Runnable {

    final long score;
    /**
     * Only passed on to NakamapCore.handleErrorCode; this class itself makes each request once.
     */
    final boolean retryable;
    final Nakamap.NakamapApiCallback callback;
    final String rankingId;

    SubmitScoreTask(long score, boolean retryable, Nakamap.NakamapApiCallback callback, String rankingId) {
        this.score = score;
        this.retryable = retryable;
        this.callback = callback;
        this.rankingId = rankingId;
    }

    @Override
    public final void run() {
        synchronized (NakamapCore.lock) {
            // Sent as decimal text, for example 1500 becomes "1500" and -3 becomes "-3".
            String scoreText = Long.toString(score);
            String version = NakamapCore.getVersion();
            // Read once into a local, so both requests and handleErrorCode use the same token.
            String token = NakamapCore.getToken();
            Map<String, String> nonceParams = new HashMap<String, String>();
            nonceParams.put("token", token);

            String nonce;
            try {
                nonce = NakamapApi.getNonce(nonceParams).nonce;
            } catch (NakamapApi.ApiException e) {
                int code = e.getErrorCode();
                // Called before the callback hears of the failure, for every code including 0 and
                // negatives.
                NakamapCore.handleErrorCode(code, retryable, token);
                // Codes above 0 become API errors with the detail message; 0 or a negative code
                // gives a generic error.
                if (code > 0) {
                    NakamapCore.postApiError(callback, e.getErrorCode(), e.getDetailMessage());
                    return;
                } else {
                    NakamapCore.postError(callback);
                    return;
                }
            }

            // A response without a nonce gives a generic error, and no score request is made.
            if (nonce == null) {
                NakamapCore.postError(callback);
                return;
            }

            Map<String, String> params = new HashMap<String, String>();
            params.put("token", token);
            params.put("ranking_id", rankingId);
            params.put("score", scoreText);
            params.put("version", version);
            params.put("hash", "dummy_hash");
            params.put("nonce", nonce);

            try {
                NakamapApi.postRankingScore(params);
            } catch (NakamapApi.ApiException e) {
                int code = e.getErrorCode();
                NakamapCore.handleErrorCode(code, retryable, token);
                if (code > 0) {
                    NakamapCore.postApiError(callback, e.getErrorCode(), e.getDetailMessage());
                    return;
                } else {
                    NakamapCore.postError(callback);
                    return;
                }
            }
        }

        // success
        NakamapCore.handler.post(new SubmitScoreSuccessNotifier(this));
    }
}
