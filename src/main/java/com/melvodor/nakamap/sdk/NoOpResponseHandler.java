/*
 * API callback that ignores successful responses, while errors follow the ApiCallback base
 * behaviour.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;

final class NoOpResponseHandler extends ApiClient.ApiCallback {
	NoOpResponseHandler(Context context) {
		super(context);
	}

	@Override
	public final void onResponse(Object response) {
		// The response is ignored
	}

}
