/*
 * Posted to NakamapCore.handler, it converts the RankingResponse with toJsonObject and gives the
 * result to the callback with code 0.
 */
package com.melvodor.nakamap.sdk;

import org.json.JSONObject;

final class RankingResultDispatcher implements Runnable {

    final RankingResultCallback adapter;
    final ApiResponses.RankingResponse response;

    RankingResultDispatcher(RankingResultCallback adapter, ApiResponses.RankingResponse response) {
        this.adapter = adapter;
        this.response = response;
    }

    @Override
    public final void run() {
        // Conversion happens when the handler runs this task, not when the response arrived.
        JSONObject result = response.toJsonObject();
        adapter.callback.onResult(0, result);
    }
}
