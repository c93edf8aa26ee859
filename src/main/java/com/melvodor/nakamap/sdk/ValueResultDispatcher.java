/*
 * Posted to NakamapCore.handler, it passes the response's value to the callback unchanged with
 * code 0, without building a new JSON object as the other dispatchers do.
 */
package com.melvodor.nakamap.sdk;

final class ValueResultDispatcher implements Runnable {

    final ValueResultCallback adapter;
    final ApiResponses.ValueResponse result;

    ValueResultDispatcher(ValueResultCallback adapter, ApiResponses.ValueResponse result) {
        this.adapter = adapter;
        this.result = result;
    }

    @Override
    public final void run() {
        adapter.callback.onResult(0, result.value);
    }
}
