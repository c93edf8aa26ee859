package com.melvodor.nakamap.sdk;

import android.content.Context;

/**
 * Shows a toast only when the report response says it succeeded. A failed report shows nothing
 * here.
 */
final class AccuseResponseCallback extends ApiClient.ApiCallback {
    final AccuseAbuseClickListener owner;

    AccuseResponseCallback(AccuseAbuseClickListener owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
	public final void onResponse(Object response) {
        if (((ApiResponses.ReportResponse) response).success) {
            final String message = owner.activity.getString(ResourceLookup.getResourceId("string", "lobi_reported"));
            Runnable r = new ShowToastRunnable(this, message);
            // The toast is posted through runOnUiThread rather than shown from this callback.
            runOnUiThread(r);
        }
    }
}
