/*
 * Dismisses the owner's progress dialog, which must be non-null, then clears the field.
 */
package com.melvodor.nakamap.sdk;

final class ProgressDismissTask implements Runnable {
	final ApiClient.ApiCallback owner;

	ProgressDismissTask(ApiClient.ApiCallback owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.progressDialog.dismiss();
		this.owner.progressDialog = null;
	}
}
