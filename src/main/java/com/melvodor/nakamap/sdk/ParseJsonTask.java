/*
 * Parses a raw response body and reports it to the callback with a result code chosen from the
 * HTTP status.
 */
package com.melvodor.nakamap.sdk;

import org.json.JSONObject;

final class ParseJsonTask implements Runnable {

    final String json;
    final Nakamap.NakamapApiCallback callback;
    final int statusCode;

    ParseJsonTask(String json, Nakamap.NakamapApiCallback callback, int statusCode) {
        this.json = json;
        this.callback = callback;
        this.statusCode = statusCode;
    }

    @Override
    public final void run() {
        JSONObject parsed = null;
        try {
            parsed = new JSONObject(json);
        } catch (Exception e) {
            // If the body does not parse, parsed stays null.
        }

        // A status of 500 or above gives 101 with null, even when the body parsed. Any lower
        // status gives 102 with the parsed object, or null if parsing failed; for example, 404
        // with body "{}" gives 102 and an empty object.
        if (statusCode >= 500) {
            callback.onResult(101, null);
        } else {
            callback.onResult(102, parsed);
        }
    }
}
