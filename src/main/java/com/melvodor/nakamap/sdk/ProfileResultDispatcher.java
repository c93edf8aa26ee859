/*
 * Posted to NakamapCore.handler, it converts the ProfileResponse with toJsonObject and gives the
 * result to the callback with code 0.
 */
package com.melvodor.nakamap.sdk;

import org.json.JSONObject;

final class ProfileResultDispatcher implements Runnable {

    final ProfileResultCallback adapter;
    final ApiResponses.ProfileResponse response;

    ProfileResultDispatcher(ProfileResultCallback adapter, ApiResponses.ProfileResponse response) {
        this.adapter = adapter;
        this.response = response;
    }

    @Override
    public final void run() {
        // Conversion happens when the handler runs this task, not when the response arrived.
        JSONObject responseJson = response.toJsonObject();
        adapter.callback.onResult(0, responseJson);
    }
}
