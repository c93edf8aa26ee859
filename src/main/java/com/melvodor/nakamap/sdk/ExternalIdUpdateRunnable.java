/*
 * ExternalIdUpdateHandler.onResponse builds this and it runs on NakamapCore.handler; it translates
 * the id-update response's success flag into the JSON result that the caller's NakamapApiCallback
 * receives.
 */
package com.melvodor.nakamap.sdk;

import org.json.JSONException;
import org.json.JSONObject;

final class ExternalIdUpdateRunnable implements Runnable {

    final ApiResponses.ExternalIdUpdateResponse result;
    final ExternalIdUpdateHandler parent;
    

    ExternalIdUpdateRunnable(ExternalIdUpdateHandler handler, ApiResponses.ExternalIdUpdateResponse result) {
        this.parent = handler;
        this.result = result;
    }

    @Override
    public void run() {
        // The callback gets code 0 either way; success is reported as "1" or "0" in the JSON.
        final String success = result.success ? "1" : "0";

        // For example, success false yields {"success":"0"}; if put throws, the trace is printed
        // and the callback still gets the empty object.
        JSONObject json = new JSONObject();
        try {
            json.put("success", success);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        parent.callback.onResult(0, json);
    }
}
