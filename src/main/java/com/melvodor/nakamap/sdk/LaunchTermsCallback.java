/*
 * API callback that receives the terms of use and hands them to the UI thread for display.
 */
package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.content.Context;

final class LaunchTermsCallback extends ApiClient.ApiCallback
{
    final LaunchController owner;
    final Activity activity;

	LaunchTermsCallback(final LaunchController owner, final Context context, final Activity activity) {
		super(context);
        this.owner = owner;
		this.activity = activity;
	}

	/**
	 * Errors are dropped silently, so no terms dialog appears.
	 */
	@Override
	public final void onError(final int statusCode, final String error)
	{
	    // pass
	}

	@Override
	public final void onError(final Throwable e)
	{
	    // pass
	}

    @Override
	public final void onResponse(final Object obj)
    {
		final ApiResponses.TermsResponse res = (ApiResponses.TermsResponse) obj;
		// Showing the dialog touches views, so it is posted to the activity's UI thread through
		// ShowTermsRunnable.
		this.activity.runOnUiThread(new ShowTermsRunnable(this, res));
    }
}
