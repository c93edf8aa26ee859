/*
 * Posted to NakamapCore.handler, it reports an ExternalMembersAddResponse with result code 0 to
 * the callback held by its ExternalMembersAddCallback.
 */
package com.melvodor.nakamap.sdk;

import org.json.JSONException;
import org.json.JSONObject;

final class ExternalMembersAddDispatcher implements Runnable {

    final ExternalMembersAddCallback adapter;
    final ApiResponses.ExternalMembersAddResponse result;

    ExternalMembersAddDispatcher(ExternalMembersAddCallback adapter, ApiResponses.ExternalMembersAddResponse result) {
        this.adapter = adapter;
        this.result = result;
    }

    @Override
    public final void run() {
        // The value is sent as a string: true becomes {"success":"1"} and false becomes
        // {"success":"0"}.
        String success = "";
        if (result.value) {
            success = "1";
        } else {
            success = "0";
        }
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("success", success);
        } catch (JSONException e) {
            // A failed put only prints the stack trace; the callback is still called.
            e.printStackTrace();
        }
        adapter.callback.onResult(0, resultJson);
    }
}
