package com.melvodor.nakamap.sdk;

import org.json.JSONException;
import org.json.JSONObject;

final class FlagResponseRunnable implements Runnable {

    final ApiResponses.FlagResponse result;
    final FlagResponseHandler parent;

    FlagResponseRunnable(FlagResponseHandler handler, ApiResponses.FlagResponse result) {
        this.parent = handler;
        this.result = result;
    }

    @Override
    public void run() {
        // The callback always gets code 0, so callers must read success ("1" or "0") from the
        // JSON.
        final String success = result.success ? "1" : "0";

        JSONObject json = new JSONObject();
        try {
            json.put("success", success);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        parent.callback.onResult(0, json);
    }

}
