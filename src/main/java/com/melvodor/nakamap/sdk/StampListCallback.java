/*
 * Handles the stamp list API response: it posts a StampListLoadedRunnable with the result to the
 * UI thread, then stores the stamps through StampActivity.saveStamps.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;

import com.melvodor.libnakamap.activity.stamp.StampActivity;

public final class StampListCallback extends ApiClient.ApiCallback {
    final StampActivity activity;

    public StampListCallback(StampActivity stampActivity, Context context) {
        super(context);
        this.activity = stampActivity;
    }

    @Override
    public final void onResponse(Object data) {
        // The cast expects a StampsResponse; its stamps list is both passed to the UI step and
        // saved.
        ApiResponses.StampsResponse result = (ApiResponses.StampsResponse) data;
        runOnUiThread(new StampListLoadedRunnable(this, result));
        StampActivity.saveStamps(result.stamps);
    }
}
