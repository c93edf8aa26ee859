package com.melvodor.nakamap.sdk;

import org.json.JSONException;
import org.json.JSONObject;

final class ExternalGroupPartRunnable implements Runnable {

    final ExternalGroupPartHandler parent;
    
    ExternalGroupPartRunnable(ExternalGroupPartHandler handler) {
        this.parent = handler;
    }

    @Override
    public void run() {
        // Always reports success "1" with code 0. A JSON error is only printed, and the callback
        // still runs.
        JSONObject json = new JSONObject();
        try {
            json.put("success", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        parent.callback.onResult(0, json);
    }

}
