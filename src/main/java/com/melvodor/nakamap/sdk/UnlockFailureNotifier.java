/*
 * Posted to NakamapCore.handler when UnlockCallback sees HTTP 404; it gives the callback code 0
 * with {"unlocked":"0"}.
 */
package com.melvodor.nakamap.sdk;

import org.json.JSONException;
import org.json.JSONObject;

final class UnlockFailureNotifier implements Runnable {

    final UnlockCallback adapter;

    UnlockFailureNotifier(UnlockCallback adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        JSONObject result = new JSONObject();
        try {
            result.put("unlocked", "0");
        } catch (JSONException e) {
            // A failed put only prints the stack trace; the callback still runs.
            e.printStackTrace();
        }
        adapter.callback.onResult(0, result);
    }
}
