/*
 * Receives the answer to a user report and passes it to the base callback. When the response
 * reports success, it posts a toast with the reported string to the UI thread.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;

final class ReportCallback extends ApiClient.ApiCallback {
    final ReportClickListener listener;

    ReportCallback(ReportClickListener listener, Context context) {
        super(context);
        this.listener = listener;
    }

    @Override
    public final void onResponse(Object result) {
        // The raw result is cast, so this callback must only be given report responses.
        ApiResponses.ReportResponse reportResponse = (ApiResponses.ReportResponse) result;
        super.onResponse(reportResponse);
        if (reportResponse.success) {
            String message = this.listener.adapter.context.getString(ResourceLookup.getResourceId("string", "lobi_reported"));
            runOnUiThread(new ReportToastRunnable(this, message));
        }
    }
}
