/*
 * Posted to NakamapCore.handler when UnlockCallback gets any response; it gives the callback code
 * 0 with {"unlocked":"1"}.
 */
package com.melvodor.nakamap.sdk;

import org.json.JSONException;
import org.json.JSONObject;

final class UnlockSuccessNotifier implements Runnable {

    final UnlockCallback adapter;

    UnlockSuccessNotifier(UnlockCallback adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        JSONObject result = new JSONObject();
        try {
            result.put("unlocked", "1");
        } catch (JSONException e) {
            // A failed put only prints the stack trace; the callback still runs.
            e.printStackTrace();
        }

        adapter.callback.onResult(0, result);
    }
}
