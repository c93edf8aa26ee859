/*
 * Receives the result of a group abuse report and, when the server reports success, posts a short
 * toast showing the localized reported message.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;

final class AccuseResponseCallback extends ApiClient.ApiCallback<ApiResponses.ReportResponse> {
    final AccuseAbuseClickListener owner;

    AccuseResponseCallback(AccuseAbuseClickListener owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
	public final void onResponse(ApiResponses.ReportResponse response) {
        // A response with success false shows no message at all.
        if (response.success) {
            final String message = owner.activity.getString(ResourceLookup.getResourceId("string", "lobi_reported"));
            runOnUiThread(new ShowToastRunnable(this, message));
        }
    }
}
