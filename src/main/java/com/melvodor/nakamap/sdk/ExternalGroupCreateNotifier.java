/*
 * ExternalGroupCreateCallback queues this on NakamapCore.handler once a response arrives; the
 * response is not read, so every result it delivers is the same fixed success object.
 */
package com.melvodor.nakamap.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Delivers result code 0 with {"success":"1"} to the adapter's callback.
 */
final class ExternalGroupCreateNotifier implements Runnable {

    final ExternalGroupCreateCallback adapter;

    ExternalGroupCreateNotifier(ExternalGroupCreateCallback adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("success", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Called even when put throws, which leaves the object empty.
        adapter.callback.onResult(0, resultJson);
    }
}
