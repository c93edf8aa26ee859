/*
 * ExternalGroupJoinHandler posts this on NakamapCore.handler; it carries the join response across
 * threads and turns its success flag into a one-key JSON object for the caller's
 * NakamapApiCallback.
 */
package com.melvodor.nakamap.sdk;

import org.json.JSONException;
import org.json.JSONObject;

final class ExternalGroupJoinRunnable implements Runnable {

    final ApiResponses.ExternalGroupJoinResponse result;
    final ExternalGroupJoinHandler parent;
    

    ExternalGroupJoinRunnable(ExternalGroupJoinHandler handler, ApiResponses.ExternalGroupJoinResponse result) {
        this.parent = handler;
        this.result = result;
    }

    @Override
    public void run() {
        // Code stays 0 even when success is false, so only the "1"/"0" value tells the outcome.
        final String success = result.success ? "1" : "0";

        JSONObject json = new JSONObject();
        try {
            json.put("success", success);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached even if put threw; the object is then empty, and the callback still runs once.
        parent.callback.onResult(0, json);
    }

}
