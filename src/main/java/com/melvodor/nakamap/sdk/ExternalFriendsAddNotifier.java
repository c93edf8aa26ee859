/*
 * ExternalFriendsAddCallback.onResponse posts this to NakamapCore.handler; it never reads the
 * reply and hands a one-field JSON result to the caller's NakamapApiCallback.
 */
package com.melvodor.nakamap.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs on the handler and reports result code 0 with {"success":"1"}.
 */
final class ExternalFriendsAddNotifier implements Runnable {

    final ExternalFriendsAddCallback adapter;

    ExternalFriendsAddNotifier(ExternalFriendsAddCallback adapter) {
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
        // This runs even if put threw, and in that case the object is empty.
        adapter.callback.onResult(0, resultJson);
    }
}
