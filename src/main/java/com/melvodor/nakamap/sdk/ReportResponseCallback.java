/*
 * Receives the report response. After the base handling, a successful response schedules
 * ReportedToastRunnable on the UI thread; a failed one adds nothing here.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;

final class ReportResponseCallback
extends ApiClient.ApiCallback<ApiResponses.ReportResponse> {

	final ProfileAccuseConfirmClickListener parent;

	ReportResponseCallback(
			final ProfileAccuseConfirmClickListener parent,
			final Context context) {
		super(context);
		this.parent = parent;
	}

	@Override
	public final void onResponse(final ApiResponses.ReportResponse response) {
		super.onResponse(response);
		if (response.success) {
			runOnUiThread(new ReportedToastRunnable(this));
		}
	}

}
