/*
 * ExternalLeaderChangeHandler posts this to NakamapCore.handler with the StatusResponse it
 * received; running it maps that response's success flag to a JSON object for the caller's
 * NakamapApiCallback.
 */
package com.melvodor.nakamap.sdk;

import org.json.JSONException;
import org.json.JSONObject;

final class ExternalLeaderChangeRunnable implements Runnable {

    final ApiResponses.StatusResponse result;
    final ExternalLeaderChangeHandler parent;

    ExternalLeaderChangeRunnable(ExternalLeaderChangeHandler handler, ApiResponses.StatusResponse result) {
        this.parent = handler;
        this.result = result;
    }

    @Override
    public void run() {
        // Code is always 0 here; the boolean result travels only as "1" or "0" under "success".
        final String success = result.success ? "1" : "0";

        JSONObject json = new JSONObject();
        try {
            json.put("success", success);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs once whether or not put succeeded; after a printed JSONException the object is
        // empty.
        parent.callback.onResult(0, json);
    }
    
}
