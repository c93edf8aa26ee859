/*
 * Posted to NakamapCore.handler, it turns a BooleanResultResponse into the JSON object given to
 * the caller's callback with result code 0.
 */
package com.melvodor.nakamap.sdk;

import org.json.JSONException;
import org.json.JSONObject;

final class BooleanResultDispatcher implements Runnable {

    final BooleanResultCallback adapter;
    final ApiResponses.BooleanResultResponse result;

    BooleanResultDispatcher(BooleanResultCallback adapter, ApiResponses.BooleanResultResponse result) {
        this.adapter = adapter;
        this.result = result;
    }

    @Override
    public final void run() {
        // The boolean is sent as a string, not a JSON boolean: true gives {"success":"1"} and
        // false gives {"success":"0"}.
        String unlocked = "";
        if (result.value) {
            unlocked = "1";
        } else {
            unlocked = "0";
        }
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("success", unlocked);
        } catch (JSONException e) {
            // If the put fails, the stack trace is printed and the callback still receives the
            // object.
            e.printStackTrace();
        }
        adapter.callback.onResult(0, resultJson);
    }
}
