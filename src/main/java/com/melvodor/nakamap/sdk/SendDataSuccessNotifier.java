/*
 * Posted by SendDataTask after a successful upload; it gives the task's callback code 0 and
 * {"success":"1"}.
 */
package com.melvodor.nakamap.sdk;

import org.json.JSONException;
import org.json.JSONObject;

final class SendDataSuccessNotifier implements Runnable {

    final SendDataTask task;

    SendDataSuccessNotifier(SendDataTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("success", "1");
        } catch (JSONException e) {
            // A failed put only prints the stack trace; the callback still runs.
            e.printStackTrace();
        }
        task.callback.onResult(0, resultJson);
    }
}
