package com.melvodor.nakamap.sdk;

import android.content.Context;

final class ReportResponseCallback
extends ApiClient.ApiCallback {

	final ProfileAccuseConfirmClickListener parent;

	ReportResponseCallback(
			final ProfileAccuseConfirmClickListener p,
			final Context context) {
		super(context);
		parent = p;
	}

	@Override
	public final void onResponse(final Object r) {
		final ApiResponses.ReportResponse res = (ApiResponses.ReportResponse) r;
		// Base handling runs first. The toast is shown only when success is true.
		super.onResponse(res);
		if (res.success) {
			runOnUiThread(new ReportedToastRunnable(this));
		}
	}

}
