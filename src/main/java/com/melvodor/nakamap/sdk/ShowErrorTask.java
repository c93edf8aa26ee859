/*
 * Dismisses and nulls the owner's progress dialog when one exists, then, if the owner has a
 * context, toasts the generic lobi_something_wrong string whatever the error.
 */
package com.melvodor.nakamap.sdk;

import android.widget.Toast;

final class ShowErrorTask implements Runnable {
	final ApiClient.ApiCallback owner;

	ShowErrorTask(final ApiClient.ApiCallback owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (this.owner.progressDialog != null) {
			this.owner.progressDialog.dismiss();
			this.owner.progressDialog = null;
		}

		if (this.owner.context != null) {
			Toast.makeText(this.owner.context,  ResourceLookup.getResourceId("string", "lobi_something_wrong"), Toast.LENGTH_SHORT).show();
		}
	}
}
