/*
 * Adapts a ranking API call to a NakamapApiCallback. Errors are posted through NakamapCore, and a
 * RankingResponse is posted to NakamapCore.handler inside a RankingResultDispatcher.
 */
package com.melvodor.nakamap.sdk;

final class RankingResultCallback extends ApiClient.ApiCallback {

    final Nakamap.NakamapApiCallback callback;

    RankingResultCallback(Nakamap.NakamapApiCallback callback) {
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
        // The cast assumes a RankingResponse; any other type throws ClassCastException here,
        // before anything is posted.
        ApiResponses.RankingResponse rankingResult = (ApiResponses.RankingResponse) result;
        NakamapCore.handler.post(new RankingResultDispatcher(this, rankingResult));
    }
}
