/*
 * Runs once ExternalFriendRemoveHandler has a successful response. It reports success to that
 * handler's callback as result code 0 with a JSON object whose "success" field is "1".
 */
package com.melvodor.nakamap.sdk;

import org.json.JSONException;
import org.json.JSONObject;

final class ExternalFriendRemoveRunnable implements Runnable {
    
    final ExternalFriendRemoveHandler parent;
    
    ExternalFriendRemoveRunnable(ExternalFriendRemoveHandler handler) {
        this.parent = handler;
    }

    @Override
    public void run() {
        JSONObject json = new JSONObject();
        try {
            json.put("success", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callback is read from the parent handler, so the runnable keeps no copy of its own.
        parent.callback.onResult(0, json);
    }
    
}
