/*
 * ExternalGroupKickHandler.onResponse hands this to NakamapCore.handler; it holds the kick
 * response until the handler runs it, then reports the response's success flag to the caller as
 * JSON.
 */
package com.melvodor.nakamap.sdk;

import org.json.JSONException;
import org.json.JSONObject;

final class ExternalGroupKickRunnable implements Runnable {

    final ApiResponses.ExternalGroupKickResponse result;
    final ExternalGroupKickHandler parent;

    ExternalGroupKickRunnable(ExternalGroupKickHandler handler, ApiResponses.ExternalGroupKickResponse result) {
        this.parent = handler;
        this.result = result;
    }

    @Override
    public void run() {
        // The callback always gets code 0, so callers must read success ("1" or "0") from the
        // JSON.
        final String success = result.success ? "1" : "0";

        // For success true the callback receives {"success":"1"}; a put failure is printed and
        // leaves the object empty.
        JSONObject json = new JSONObject();
        try {
            json.put("success", success);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        parent.callback.onResult(0, json);
    }

}
